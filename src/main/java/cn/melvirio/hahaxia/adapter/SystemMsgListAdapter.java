/*
 * Binds system message records into rows of time, title and summary text. The server timestamp is
 * rewritten to a shorter month, day and minute form before display, and the raw string is shown
 * when it cannot be parsed.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.PromoteMsgList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemMsgListAdapter extends ZmAdapter<PromoteMsgList> {

	public SystemMsgListAdapter(Context mContext, List<PromoteMsgList> itemList) {
		super(mContext, itemList);
	}

	@Override
	public int setLayout() {
		return R.layout.item_system_msg_list;
	}

	@Override
	public void setList(List<PromoteMsgList> itemList) {
		super.setList(itemList);
		// Stores the list in the base adapter before asking for a redraw, so the redraw sees the
		// new items.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final PromoteMsgList t, int position) {
		TextView tv_notice_time = zmHolder.getView(R.id.tv_notice_time);// 发表时间
		TextView tv_notice_title = zmHolder.getView(R.id.tv_notice_title);// 标题
		final TextView tv_notice_content = zmHolder.getView(R.id.tv_notice_content);// 内容
		if (t != null) {
			tv_notice_time.setText(formatData(t.t_Date));
			tv_notice_title.setText(t.t_Title);
			// Prefixes the alert text with a 简介： label.
			tv_notice_content.setText("简介："+t.t_Alert);
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		}
	}

	/**
	 *格式化时间
	 * @param time
	 * @return
	 */
	private String formatData(String time) {
		// Parses the time as yyyy-MM-dd HH:mm:ss and rewrites it as MM月dd日 HH:mm, dropping the
		// year and the seconds.
		SimpleDateFormat formatFrom = null;
		SimpleDateFormat formatTo = null;
		// The raw input is the default result. Any failure, such as a null or differently shaped
		// string, is caught and this value is returned, so the row shows the raw text instead of
		// failing.
		String result = time;
		try {
			formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatTo = new SimpleDateFormat("MM月dd日 HH:mm");
			Date resultDate = formatFrom.parse(time);
			result = formatTo.format(resultDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
