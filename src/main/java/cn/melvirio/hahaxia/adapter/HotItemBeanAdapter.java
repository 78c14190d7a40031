/*
 * Each row is a group of HotItemBean entries, labelled "HOT" plus its 1-based position. The row
 * builds a GridImageAdapter from the entries' cover images. Tapping an image opens
 * ShopDetailsActivity2 for that entry's shop, with isHot set. Empty or null groups hide the grid.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.HotItemBean;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;

import java.util.ArrayList;
import java.util.List;

public class HotItemBeanAdapter extends ZmAdapter<List<HotItemBean>> {

	private int type;

	public HotItemBeanAdapter(Context mContext, List<List<HotItemBean>> itemList, int type) {
		super(mContext, itemList);
		this.type = type;
	}

	@Override
	public void setList(List<List<HotItemBean>> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final List<HotItemBean> t, int position) {
		TextView tv_hot_index = zmHolder.getView(R.id.tv_hot_index);
		// Position 0 is labelled "HOT1".
		tv_hot_index.setText("HOT" + (position + 1));
		GridView gv_hot_item = zmHolder.getView(R.id.gv_hot_item);
		// Hidden first because rows are recycled, and shown again only when the group has entries.
		gv_hot_item.setVisibility(View.GONE);
		if (t != null && t.size() > 0) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < t.size(); i++) {
				list.add("http://backend.example/upload/images/" + t.get(i).t_ConverPic);
			}
			gv_hot_item.setVisibility(View.VISIBLE);
			// A new inner adapter is created on each bind, using the square image layout.
			gv_hot_item.setAdapter(new GridImageAdapter(mContext, list, R.layout.item_image_view_1_1));
			gv_hot_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// This position is the inner grid's index, not the row's. It indexes t because
					// the URL list was built in t's order.
					HotItemBean item = t.get(position);
					mContext.startActivity(new Intent(mContext,ShopDetailsActivity2.class)
							.putExtra("isHot",true).putExtra("id", item.t_ShopGuid));
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_fragment_hot_item;
	}

}
