/*
 * Binds browsing-history entries, one per day, to rows showing that day's date. Each row also
 * holds a grid of viewed goods, served by a new MyFootListItemAdapter on every bind.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.FootPrint;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollGridView;

import java.util.List;

public class MyFootListAdapter extends ZmAdapter<FootPrint> {

	public MyFootListAdapter(Context mContext, List<FootPrint> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<FootPrint> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, FootPrint t, int position) {
		TextView tv_title_time = zmHolder.getView(R.id.tv_title_time);
		NoScrollGridView gv_goods = zmHolder.getView(R.id.gv_goods);
		gv_goods.setAdapter(new MyFootListItemAdapter(mContext, t.userfoot));
		if (t != null) {
			// Replaces every dash, so a yyyy-MM-dd date is shown as yyyy.MM.dd.
			tv_title_time.setText(t.t_AddDate.replace("-", "."));
		}
	}

	@Override
	public int setLayout() {
		return R.layout.my_foot_goods_list_item;
	}
}
