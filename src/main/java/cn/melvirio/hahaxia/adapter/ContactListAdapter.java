/*
 * Binds friend contacts to the sort-item layout with the letter header hidden. Each row loads the
 * friend's avatar, shows the remark name or else the nickname, and opens FactoryDataActivity for
 * that friend when tapped.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.ContactList;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;

import java.util.List;

public class ContactListAdapter extends ZmAdapter<ContactList> {

	public ContactListAdapter(Context mContext, List<ContactList> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<ContactList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.zm_studio_item_sort;
	}

	@Override
	public void init(ZmHolder zmHolder, final ContactList t, int position) {
		// The letter header is hidden on every row, so this list shows no alphabet grouping.
		zmHolder.getView(R.id.tv_sort_letter).setVisibility(View.GONE);
		ImageView iv_sort_avatar = zmHolder.getView(R.id.iv_sort_avatar);
		TextView tv_sort_name = zmHolder.getView(R.id.tv_sort_name);
		if (t != null) {
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/"
					+ t.FriendUserPic, iv_sort_avatar,R.drawable.default_avatar);
			// A null or empty remark name falls back to the friend's nickname.
			tv_sort_name.setText(TextUtils.isEmpty(t.t_RemarkName) ? t.FriendNickName:t.t_RemarkName);
			zmHolder.getView(R.id.ll_sort_user).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The friend's GUID travels under the extra key "id", and the
							// receiving screen must read that same key.
							mContext.startActivity(new Intent(mContext, FactoryDataActivity.class).putExtra("id", t.t_FriendGuid));
						}
					});
		}
	}

}
