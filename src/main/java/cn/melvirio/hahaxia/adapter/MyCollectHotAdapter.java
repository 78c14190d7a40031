/*
 * Groups collected goods by day: each row shows a formatted date and, when that day has goods, a
 * grid backed by a new MyCollectHotBeanAdapter. That grid adapter is given the current edit-mode
 * flag. Calling setImageVisible refreshes the list, so every visible row rebuilds its grid adapter
 * with the new flag.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.MyCollectHot;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCollectHotAdapter extends ZmAdapter<MyCollectHot> {

	public MyCollectHotAdapter(Context mContext, List<MyCollectHot> itemList) {
		super(mContext, itemList);
	}
	
	private boolean imageVisible;

	public void setImageVisible(boolean imageVisible) {
		this.imageVisible = imageVisible;
		setList(itemList);
	}

	@Override
	public void setList(List<MyCollectHot> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_my_collect_hot;
	}

	@Override
	public void init(ZmHolder zmHolder, MyCollectHot t, int position) {
		TextView tv_collect_time = zmHolder.getView(R.id.tv_collect_time);
		GridView gv_goods = zmHolder.getView(R.id.gv_goods);
		// The grid is hidden first and shown only when the day has goods, so a recycled row never
		// shows a stale grid.
		gv_goods.setVisibility(View.GONE);
		if (t != null) {
			tv_collect_time.setText(formatData(t.AddDate));
			if (t.Collection != null && t.Collection.size() > 0) {//时间有商品
				MyCollectHotBeanAdapter adapter = new MyCollectHotBeanAdapter(mContext, t.Collection, imageVisible);
				gv_goods.setAdapter(adapter);
				gv_goods.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Turns a yyyy-MM-dd string into MM月dd日 form. If parsing throws for any reason, including null
	 * input, the original string is returned unchanged.
	 */
	private String formatData(String time) {
		String result = time;
		try {
			SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat formatTo = new SimpleDateFormat("MM月dd日");
			Date resultDate = formatFrom.parse(time);
			result = formatTo.format(resultDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
