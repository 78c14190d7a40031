/*
 * Lists the markets of one area, each row showing an image, a name and a merchant count. Tapping a
 * row opens MarketCityActivity with the market's Guid and name when the stored membership level is
 * SVIP ("2"). For any other level it shows a dialog whose confirm button opens the member center.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.MarketCity;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberCenterActivity;
import cn.melvirio.hahaxia.ui.first.activity.MarketCityActivity;
import cn.melvirio.hahaxia.utils.SpUtils;

import java.util.List;

/**
 * 市场-XXX市场
 */
public class MarketCityAdapter extends ZmAdapter<MarketCity> {

	public MarketCityAdapter(Context mContext, List<MarketCity> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<MarketCity> itemList) {
		super.setList(itemList);
	}

	@Override
	public int setLayout() {
		return R.layout.item_market_city;
	}

	@Override
	public void init(ZmHolder zmHolder, final MarketCity item, int position) {
		ImageView iv_market_city_img = zmHolder.getView(R.id.iv_market_city_img);
		TextView tv_market_city_name = zmHolder.getView(R.id.tv_market_city_name);
		TextView tv_market_city_content = zmHolder.getView(R.id.tv_market_city_content);
		if (item != null) {
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + item.t_BackPic, iv_market_city_img);
			tv_market_city_name.setText(item.t_MarketName);
			// The count is appended with no unit, so a count of 12 shows as 「入驻商家12」.
			tv_market_city_content.setText("入驻商家" + item.marketshopcounts);
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read at tap time, so a level saved after the list was built still applies. A
					// missing value counts as "0".
					String vip = (String) SpUtils.getData(mContext, "user_is_vip", "0");// 0-非会员 1-VIP会员 2-SVIP会员
					if (TextUtils.equals(vip, "2")) {
						// Opens the same screen that location areas use, passing the market's Guid
						// as "id" and its name as "title".
						mContext.startActivity(new Intent(mContext, MarketCityActivity.class).putExtra("id", item.Guid).putExtra("title", item.t_MarketName));
					} else {
						new DefaultHintDialog(mContext).showHintDialog1(mContext, "取消", "立即开通", "提示", "暂无权限，请先开通SVIP会员", new DefaultHintDialogListener() {
							@Override
							public void clickConfirmButton() {
								mContext.startActivity(new Intent(mContext, MemberCenterActivity.class));
							}
						});
					}
				}
			});
		}
	}
}
