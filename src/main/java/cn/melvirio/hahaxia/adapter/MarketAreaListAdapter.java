/*
 * Lists market areas either as hot areas (type 1) or as location areas (type 2). The two kinds
 * differ in row padding, in the summary line and in where a tap leads. Each tap first checks the
 * stored membership level, and only SVIP ("2") may go on. Other users get a dialog that offers to
 * open the payment screen.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.MarketAreaList;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberPayActivity2;
import cn.melvirio.hahaxia.ui.first.activity.MarketCityActivity;
import cn.melvirio.hahaxia.ui.first.activity.MarketProviceActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;

import java.util.List;

/**
 * 市场-热门/区位
 */
public class MarketAreaListAdapter extends ZmAdapter<MarketAreaList> {

	private int type;// 1-热门 2-区位

	public MarketAreaListAdapter(Context mContext, List<MarketAreaList> itemList, int type) {
		super(mContext, itemList);
		this.type = type;
	}

	@Override
	public int setLayout() {
		return R.layout.item_market_area_list;
	}

	@Override
	public void setList(List<MarketAreaList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final MarketAreaList item, int position) {
		LinearLayout ll_market_area = zmHolder.getView(R.id.ll_market_area);
		ImageView iv_market_area_img = zmHolder.getView(R.id.iv_market_area_img);
		TextView tv_market_area_name = zmHolder.getView(R.id.tv_market_area_name);
		TextView tv_market_area_content = zmHolder.getView(R.id.tv_market_area_content);
		// For hot areas, the last row gets 12dp padding on all four sides and every other row gets
		// no bottom padding, so neighbouring rows share one gap instead of two. With 3 items,
		// positions 0 and 1 have no bottom padding and position 2 is padded on all four sides.
		// Location rows are not padded here.
		if (type == 1) {
			int padding = AtyUtils.dip2px(mContext, 12);
			if (position == itemList.size() - 1) {
				ll_market_area.setPadding(padding, padding, padding, padding);
			} else {
				ll_market_area.setPadding(padding, padding, padding, 0);
			}
		}
		if (item != null) {
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + item.t_BackPic, iv_market_area_img);
			tv_market_area_name.setText(item.t_AreaName);
			switch (type) {
				case 1:
					tv_market_area_content.setText("市场"+item.marketcounts+"个  入驻代理商"+item.marketshopcounts+"家");
					break;
				case 2:
					tv_market_area_content.setText("入驻代理商"+item.marketshopcounts+"家");
					break;
			}
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The level is read from stored preferences at tap time and counts as "0" when
					// nothing is saved.
					String vip = (String) SpUtils.getData(mContext, "user_is_vip", "0");// 0-非会员 1-VIP会员 2-SVIP会员
					if (TextUtils.equals(vip, "2")) {
						switch (type) {
							case 1:// 1-热门
								// A hot area opens only when t_OnOff is "1"; otherwise a
								// coming-soon message is shown. The whole item is passed as an
								// extra, so MarketAreaList must be Serializable or Parcelable.
								if (TextUtils.equals(item.t_OnOff, "1")) {// Yes=1未启用=0
									mContext.startActivity(new Intent(mContext, MarketProviceActivity.class).putExtra("area", item));
								} else {
									AtyUtils.showShort(mContext, "即将上线，尽情期待。", true);
								}
								break;
							case 2:// 2-区位
								mContext.startActivity(new Intent(mContext, MarketCityActivity.class).putExtra("id", item.Guid).putExtra("title", item.t_AreaName));
								break;
						}
					} else {
						new DefaultHintDialog(mContext).showHintDialog1(mContext, "取消", "立即开通", "提示", "暂无权限，请先开通SVIP会员", new DefaultHintDialogListener() {
							@Override
							public void clickConfirmButton() {
								mContext.startActivity(new Intent(mContext, MemberPayActivity2.class).putExtra("type", "1"));
							}
						});
					}
				}
			});
		}
	}
}
