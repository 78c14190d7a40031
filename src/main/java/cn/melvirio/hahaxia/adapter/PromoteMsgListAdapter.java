package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.SystemMsgList;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.ui.MyWebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists message rows with a read/unread tag. Tapping a row opens MyWebViewActivity with "type" 11
 * and the whole item as "message".
 */
public class PromoteMsgListAdapter extends ZmAdapter<SystemMsgList> {

	public PromoteMsgListAdapter(Context mContext, List<SystemMsgList> itemList) {
		super(mContext, itemList);
	}

	@Override
	public int setLayout() {
		return R.layout.item_promote_msg_list;
	}

	@Override
	public void setList(List<SystemMsgList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final SystemMsgList t, int position) {
		final TextView tv_notice_time = zmHolder.getView(R.id.tv_notice_time);// 发表时间
		final TextView tv_notice_title = zmHolder.getView(R.id.tv_notice_title);// 标题
		ImageView iv_notice_pic = zmHolder.getView(R.id.iv_notice_pic);// 图标
		final TextView tv_unread_count = zmHolder.getView(R.id.tv_unread_count);
		// Every row starts with the unread look. A recycled row that last showed a read item would
		// otherwise keep its read tag.
		tv_unread_count.setText("未读");
		tv_unread_count.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.unread_count, 0, 0, 0);
		if (t != null) {
			tv_notice_time.setText(formatData(t.t_AddDate));
			tv_notice_title.setText(t.t_Title);
			MyApplication.imageLoader.loadImage("http://images.example/upload/images/" + t.t_Pic,iv_notice_pic);
			// Only "1" counts as read. Null or any other value keeps the unread look.
			if(TextUtils.equals(t.ifRead, "1")){
				tv_unread_count.setText("已读");
				tv_unread_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stores this row's tag view and Guid so readSystemMsg can switch the tag once
					// the matching event arrives.
					tv = tv_unread_count;
					id = t.Guid;
					mContext.startActivity(new Intent(mContext, MyWebViewActivity.class)
						.putExtra("type", 11)
						.putExtra("message", t));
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
		SimpleDateFormat formatFrom = null;
		SimpleDateFormat formatTo = null;
		String result = time;
		try {
			// If parsing fails, including on a null time, the input comes back unchanged. Output
			// keeps only month and day, so the year and the clock time are dropped.
			formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatTo = new SimpleDateFormat("MM月dd日");
			Date resultDate = formatFrom.parse(time);
			result = formatTo.format(resultDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	private String id;
	private TextView tv;
	/**
	 * Only the last tapped row is tracked. An event with another Guid, or one already read,
	 * changes nothing. A match also sets ifRead on the event object itself.
	 */
	@Subscribe
	public void readSystemMsg(SystemMsgList t) {
		if(tv != null && t != null && TextUtils.equals(id, t.Guid) && !TextUtils.equals(t.ifRead, "1")){
			t.ifRead = "1";
			tv.setText("已读");
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
}
