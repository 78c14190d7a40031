/*
 * Multi-select list of provinces, where each item's type flag is its checked state. Tapping a row
 * flips that flag and restyles only that row: theme color with the selected check, or black with
 * the normal check.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.CityList;

import java.util.List;

public class ChooseCityAdapter extends ZmAdapter<CityList> {

	public ChooseCityAdapter(Context mContext, List<CityList> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<CityList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.adapter_city_item;
	}

	@Override
	public void init(ZmHolder zmHolder, CityList t, final int position) {
		final LinearLayout view = zmHolder.getView(R.id.ll_item_select);
		final TextView tv_item_city_name = zmHolder
				.getView(R.id.tv_item_city_name);
		final ImageView iv_item_select = zmHolder
				.getView(R.id.iv_item_select);
		if (t != null) {
			tv_item_city_name.setText(t.ProvinceName);
			// Draw from the flag of the item at this position, so a recycled row takes the current
			// item's state.
			if (itemList.get(position).type) {
				iv_item_select.setBackgroundResource(R.drawable.ic_check_selected);
				tv_item_city_name.setTextColor(mContext.getResources().getColor(
						R.color.colorTheme));
			}else {
				iv_item_select.setBackgroundResource(R.drawable.ic_check_normal);
				tv_item_city_name.setTextColor(mContext.getResources().getColor(
						R.color.colorBlack));
			}
			// The listener is set again on every bind, so a recycled row toggles the item at its
			// current position and not a stale one.
			zmHolder.getConvertView().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Only this row's views are updated; with no list refresh, any number
							// of provinces can be checked at once.
							itemList.get(position).type = !itemList.get(position).type;// 改变当前的类型
							if (itemList.get(position).type) {
								iv_item_select.setBackgroundResource(R.drawable.ic_check_selected);
								tv_item_city_name.setTextColor(mContext
										.getResources().getColor(
												R.color.colorTheme));
							} else {
								iv_item_select.setBackgroundResource(R.drawable.ic_check_normal);
								tv_item_city_name.setTextColor(mContext
										.getResources().getColor(
												R.color.colorBlack));
							}
						}
					});
		}
	}

}
