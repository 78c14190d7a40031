/*
 * Binds advertisement order records to rows with the order number, the paid amount, and a summary
 * of location, daily price and number of days.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.AdvertisementCenter;

import java.util.List;

public class AdvertisementNoteAdapter extends
		ZmAdapter<AdvertisementCenter> {

	public AdvertisementNoteAdapter(Context mContext,
			List<AdvertisementCenter> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<AdvertisementCenter> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.adapter_advertisement_note;
	}

	@Override
	public void init(ZmHolder zmHolder, AdvertisementCenter t, int position) {
		TextView tv_order_number = zmHolder.getView(R.id.tv_order_number);
		TextView tv_pay_number = zmHolder.getView(R.id.tv_pay_number);
		TextView tv_advertisement_content = zmHolder
				.getView(R.id.tv_advertisement_content);
		ImageView view = zmHolder.getView(R.id.iv_up_shop_over);
		if (t != null) {
			tv_order_number.setText("订单编号：" + t.t_NO);
			tv_pay_number.setText(t.t_PayMoney);
			// The summary is written only when both amount and days are non-empty, and both must
			// parse as doubles. Otherwise the content text keeps whatever it held before.
			if(!TextUtils.isEmpty(t.t_PayMoney) && !TextUtils.isEmpty(t.t_LimitDay)){
				double money = Double.parseDouble(t.t_PayMoney);
				double day = Double.parseDouble(t.t_LimitDay);
				// The daily price is truncated toward zero, so amount "100" over "3" days gives
				// 33.33, shown as 33. A day count of "0" divides to Infinity, which the int cast
				// turns into Integer.MAX_VALUE.
				int payDay = (int) (money / day);
				tv_advertisement_content.setText(t.t_Location+","+payDay+"元/天,"+"共"+t.t_LimitDay+"天");
			}
		}
	}
}
