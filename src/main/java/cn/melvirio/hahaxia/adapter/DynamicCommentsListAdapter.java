/*
 * Shows a list of comments on a dynamic post, one row per item, using the
 * item_pop_dynamic_comments_list layout. ZmAdapter hands init a holder and an item for each row.
 * init loads the commenter's avatar from the images upload path, falls back to the default avatar,
 * and fills in the name, content and time.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.DynamicComments;

import java.util.List;

public class DynamicCommentsListAdapter extends ZmAdapter<DynamicComments> {

	public DynamicCommentsListAdapter(Context mContext, List<DynamicComments> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<DynamicComments> itemList) {
		super.setList(itemList);
		// Redraws as soon as the base class has stored the new list, so callers only need to call
		// setList.
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_pop_dynamic_comments_list;
	}

	@Override
	public void init(ZmHolder zmHolder, DynamicComments t, int position) {
		ImageView iv_avatar = zmHolder.getView(R.id.iv_avatar);
		TextView tv_name = zmHolder.getView(R.id.tv_name);
		TextView tv_content = zmHolder.getView(R.id.tv_content);
		TextView tv_time = zmHolder.getView(R.id.tv_time);
		// With a null item nothing is set, so the reused row keeps whatever its views last showed.
		if (t != null) {
			MyApplication.imageLoader.loadImage("http://backend.app.example/upload/images/" + t.t_UserPic, iv_avatar, R.drawable.default_avatar);
			tv_name.setText(t.t_NickName);
			tv_content.setText(t.t_Contents);
			tv_time.setText(t.t_Date);
		}
	}

}
