/*
 * Shows a small popup listing top-level shop goods categories, fetched over Volley when initPop
 * builds the view. Each row opens ShopGoodsListActivity with the category's style id and name and
 * the shop guid, then dismisses the popup. showShopCategoryPop stores the guid and sizes and shows
 * the window. Row clicks read shopGuid when tapped, so they use the guid from the latest show
 * call.
 */
package cn.melvirio.hahaxia.popwin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.bean.ShopGoodsCategory;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.first.activity.ShopGoodsListActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class ShopCategoryPop extends BasePopWin {

    private ShopGoodsCategoryAdapter adapter;
    private ListView mListView;
    private List<ShopGoodsCategory> categorys;
    /**
     * Written by showShopCategoryPop and read only inside row click handlers.
     */
    private String shopGuid;

    public ShopCategoryPop(Context context) {
        super(context);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_shop_category, null);
        mListView = (ListView) view.findViewById(R.id.mListView);
        // The request only starts here, so the list fills in later when the response arrives.
        // Without a network connection nothing is requested, and the list stays empty for the life
        // of this popup.
        getCategorys();
        return initWarpPop(view);
    }

    private void getCategorys() {
        if (ZmNetUtils.isNetworkConnect(context)) {
            Map<String, String> params = API.getParams();
            ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Style_WebService.asmx/GetTopParentStyle",
                    params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    AtyUtils.i("产品分类", response);
                    // A new adapter is only set when filterJson accepts the response; otherwise
                    // the list is left as it was.
                    if (API.filterJson(response)) {
                        categorys = API.parseJson(response, ShopGoodsCategory.class);
                        adapter = new ShopGoodsCategoryAdapter(context, categorys);
                        mListView.setAdapter(adapter);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is only logged, and nothing retries it.
                    AtyUtils.e("产品分类", error);
                }
            }));
        }
    }

    public void showShopCategoryPop(View view, String shopGuid) {
        this.shopGuid = shopGuid;
        // For example, a 1080 x 1920 screen gives a 270 x 640 window.
        pop.setWidth(AtyUtils.getScreenWidth(context) / 4);
        pop.setHeight(AtyUtils.getScreenHeight(context) / 3);
        showAsUp(view, AtyUtils.dip2px(context, 8), AtyUtils.dip2px(context, 8));
    }

    @Override
    public void onClick(View v) {
    }

    public class ShopGoodsCategoryAdapter extends ZmAdapter<ShopGoodsCategory> {

        public ShopGoodsCategoryAdapter(Context mContext, List<ShopGoodsCategory> itemList) {
            super(mContext, itemList);
        }

        @Override
        public int setLayout() {
            return R.layout.item_shop_goods_category;
        }

        @Override
        public void setList(List<ShopGoodsCategory> itemList) {
            super.setList(itemList);
            // Refreshes the ListView at once whenever the data is replaced.
            notifyDataSetChanged();
        }

        @Override
        public void init(ZmHolder zmHolder, final ShopGoodsCategory t, int position) {
            TextView tv_shop_goods_category = zmHolder.getView(R.id.tv_shop_goods_category);
            tv_shop_goods_category.setText(t.t_StyleName);
            tv_shop_goods_category.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The outer popup's current shopGuid is read at tap time, not when the row was
                    // bound.
                    mContext.startActivity(new Intent(context, ShopGoodsListActivity.class)
                            .putExtra("styleId", t.Id).putExtra("title", t.t_StyleName).putExtra("shopGuid", shopGuid));
                    dismissPop();
                }
            });
        }
    }
}
