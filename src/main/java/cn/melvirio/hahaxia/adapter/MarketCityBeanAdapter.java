/*
 * Binds market shop entries to list rows showing the shop name and its business scope, with two
 * contact actions keyed on the shop's link phone. The SMS icon goes straight to AtyUtils.sendSms.
 * The phone icon first asks for confirmation in a DefaultHintDialog and calls AtyUtils.callPhone
 * only when the confirm button is pressed.
 */
package cn.melvirio.hahaxia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.MarketCityBean;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.util.List;

public class MarketCityBeanAdapter extends ZmAdapter<MarketCityBean> {

	public MarketCityBeanAdapter(Context mContext, List<MarketCityBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<MarketCityBean> itemList) {
		super.setList(itemList);
		// Redraws the attached list right after the new items are stored, so callers need only
		// call setList.
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_market_city_bean;
	}

	@Override
	public void init(ZmHolder zmHolder, final MarketCityBean t, int position) {
		TextView tv_market_city_name = zmHolder.getView(R.id.tv_market_city_name);
		TextView tv_market_city_content = zmHolder.getView(R.id.tv_market_city_content);
		ImageView iv_market_city_sms = zmHolder.getView(R.id.iv_market_city_sms);
		ImageView iv_market_city_phone = zmHolder.getView(R.id.iv_market_city_phone);
		if (t != null) {
			tv_market_city_name.setText(t.t_ShopName);
			// Prefixes the business scope with the label 主营产品.
			tv_market_city_content.setText("主营产品："+t.t_BusinessScope);
			iv_market_city_sms.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Casting mContext to Activity means the adapter must be built with an
					// Activity context, or this click throws ClassCastException.
					AtyUtils.sendSms((Activity) mContext, t.t_LinkPhone, null);
				}
			});
			
			iv_market_city_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The buttons are cancel and dial, and the message is the phone number itself,
					// so the user sees which number will be dialed.
					new DefaultHintDialog((Activity) mContext).showHintDialog("取消", "拨打", "提示", t.t_LinkPhone, new DefaultHintDialogListener() {
						
						@Override
						public void clickConfirmButton() {
							AtyUtils.callPhone((Activity) mContext, t.t_LinkPhone);
						}
					});
				}
			});
		}
	}
}
