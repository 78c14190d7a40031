/*
 * Adapter for contacts already sorted so that equal letters sit together: each row shows avatar
 * and name, and the first row of each letter group also shows the letter. A section is the first
 * char of a letter, and the SectionIndexer methods let an index strip find where a letter's group
 * begins. Avatar and row clicks go to one listener with position and contact.
 */
package cn.melvirio.hahaxia.widget.side;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.app.MyApplication;

import java.util.List;

/**
 * 按首字母排好序的联系人列表，每组首条显示字母；section为字母的字符值
 */
public class SortAdapter extends ZmAdapter<Sort> implements SectionIndexer {

	public interface OnSortAdapterListener {
		void onAvatarClick(int position, Sort sort);

		void onItemClick(int position, Sort sort);
	}

	private OnSortAdapterListener listener;

	public SortAdapter(Context mContext, List<Sort> itemList) {
		super(mContext, itemList);
	}

	public void setOnSortAdapterListener(OnSortAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int setLayout() {
		return R.layout.zm_studio_item_sort;
	}

	@Override
	public void init(ZmHolder zmHolder, final Sort sort, final int position) {
		TextView tv_sort_letter = zmHolder.getView(R.id.tv_sort_letter);
		ImageView iv_sort_avatar = zmHolder.getView(R.id.iv_sort_avatar);
		TextView tv_sort_name = zmHolder.getView(R.id.tv_sort_name);
		// The letter heads only the first row of its group.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			tv_sort_letter.setVisibility(View.VISIBLE);
			tv_sort_letter.setText(sort.letter);
		} else {
			tv_sort_letter.setVisibility(View.GONE);
		}
		MyApplication.imageLoader.loadImage(sort.avatar, iv_sort_avatar, R.drawable.default_avatar);
		tv_sort_name.setText(sort.name);
		// Listeners are set anew on each bind so they carry this row's position and contact.
		iv_sort_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAvatarClick(position, sort);
				}
			}
		});
		zmHolder.getView(R.id.ll_sort_user).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, sort);
				}
			}
		});
	}

	/** Sections are the letters' char values, so there is no section array. */
	@Override
	public Object[] getSections() {
		return null;
	}

	/** 该字母首次出现的位置，没有则为-1 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan on every call, so each bound row scans the list up to its group.
		for (int i = 0; i < getCount(); i++) {
			// The char is compared with the int section by its char value.
			if (getItem(i).letter.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return getItem(position).letter.charAt(0);
	}
}
