/*
 * Binds each shop record into a list row: logo, name, product count and, when the shop has product
 * pictures, a grid of them. Picture URLs are built by appending each file name to a fixed image
 * path, and the grid gets its own GridImageAdapter over that list of strings. Tapping a grid
 * picture opens GoodsDetailsActivity for that product. Tapping elsewhere on the row opens
 * ShopDetailsActivity2 for the shop. Both pass the record's Guid under the "id" extra.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.ShopList;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollImageGridView;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends ZmAdapter<ShopList> {

	public ShopListAdapter(Context mContext, List<ShopList> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<ShopList> itemList) {
		// Stores the new list in the base adapter first, so the redraw requested next reads the
		// new items.
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final ShopList t, int position) {
		ImageView iv_shop_image = zmHolder.getView(R.id.iv_shop_image);
		TextView tv_shop_name = zmHolder.getView(R.id.tv_shop_name);
		TextView tv_shop_goodcount = zmHolder.getView(R.id.tv_shop_goodcount);
		TextView tv_shop_into = zmHolder.getView(R.id.tv_shop_into);
		NoScrollImageGridView gv_shop_pics = zmHolder.getView(R.id.gv_shop_pics);
		// Hidden before any data is read, so a row whose item is null or has no pictures shows no
		// grid; it is shown again only when goodpic has entries.
		gv_shop_pics.setVisibility(View.GONE);
		gv_shop_pics.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {
			
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				// Answers false for every call.
				return false;
			}
		});
		if (t != null) {
			MyApplication.imageLoader.loadImage("http://images.example/upload/images/" + t.t_LogoPic,iv_shop_image);
			tv_shop_name.setText(t.t_Name);
			// Wraps the count in the "total N products" wording, e.g. goodcount 8 gives 共8件产品.
			tv_shop_goodcount.setText("共"+t.goodcount+"件产品");
			if(t.goodpic != null && t.goodpic.size() > 0){
				gv_shop_pics.setVisibility(View.VISIBLE);
				List<String> list = new ArrayList<String>();
				// Builds the URL list in goodpic order, so grid cell i maps back to
				// goodpic.get(i).
				for (int i = 0; i < t.goodpic.size(); i++) {
					list.add("http://images.example/upload/images/"+t.goodpic.get(i).t_ConverPic);
				}
				gv_shop_pics.setAdapter(new GridImageAdapter(mContext, list,R.layout.item_image_view_1_1, false));
				gv_shop_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Here position is the grid cell index, which matches the goodpic index
						// because the URL list was built in the same order.
						mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
							.putExtra("id", t.goodpic.get(position).Guid));
					}
				});
			}
			// Attached only for a non-null item, and captures t so the tap opens the shop this row
			// was bound to.
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,
							ShopDetailsActivity2.class).putExtra("id", t.Guid));
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_shop_list;
	}
}
