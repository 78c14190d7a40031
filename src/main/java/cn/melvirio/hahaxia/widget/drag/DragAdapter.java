package cn.melvirio.hahaxia.widget.drag;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.bean.Channel;

import java.util.List;

/**
 * 频道管理中已添加频道的适配器：可编辑（显示删除标记）、拖动排序、添加和移除频道
 */
public class DragAdapter extends ZmAdapter<Channel> {

	/** isUser: the user's own channels, whose selected one is highlighted and which edit mode can delete. */
	private boolean isUser, isEdited, isVisible = true;
	/** The cell marked by setRemove, and the cell being dragged; both are hidden, -1 for none. */
	private int removePosition = -1, hidePosition = -1;

	public DragAdapter(Context mContext, List<Channel> itemList, boolean isUser) {
		super(mContext, itemList, R.layout.adapter_mygridview_item);
		this.isUser = isUser;
	}

	@Override
	public void init(ZmHolder zmHolder, Channel channel, int position) {
		TextView text_item = zmHolder.getView(R.id.text_item);
		text_item.setText(channel.name);
		text_item.setTextColor(ContextCompat.getColor(mContext,
				isUser && channel.isSelected ? R.color.colorTheme : R.color.colorText));
		// 前三个频道为固定频道，不显示删除标记
		zmHolder.getView(R.id.icon_new).setVisibility(isUser && isEdited && position > 2 ? View.VISIBLE : View.GONE);
		// The last cell stays hidden while setVisible(false), as a channel flies into it.
		boolean hidden = position == removePosition || position == hidePosition
				|| (!isVisible && position == getCount() - 1);
		zmHolder.getConvertView().setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
	}

	/** The list the adapter shows, in its present order. */
	public List<Channel> getChannnelLst() {
		return itemList;
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
		notifyDataSetChanged();
	}

	/** 最后一个频道是否显示；调用者随后刷新 */
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/** 添加到最后一个 */
	public void addItem(Channel channel) {
		itemList.add(channel);
		notifyDataSetChanged();
	}

	/** Marks and hides the cell that remove() takes out. */
	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		itemList.remove(removePosition);
		removePosition = -1;
		notifyDataSetChanged();
	}

	/** Hides the dragged cell, -1 shows it again. */
	void setHidePosition(int position) {
		hidePosition = position;
		notifyDataSetChanged();
	}

	/** Moves the dragged channel from one place to another; it stays hidden at its new place. */
	void exchange(int from, int to) {
		itemList.add(to, itemList.remove(from));
		setHidePosition(to);
	}
}
