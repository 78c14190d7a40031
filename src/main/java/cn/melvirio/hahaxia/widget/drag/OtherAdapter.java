/*
 * Shows the other channels with the same cell layout, highlight, hiding and moving rules as the
 * added channels, because it adds nothing to DragAdapter.
 */
package cn.melvirio.hahaxia.widget.drag;

import android.content.Context;

import cn.melvirio.hahaxia.bean.Channel;

import java.util.List;

/**
 * 频道管理中其他频道的适配器：与已添加频道的格子相同，点击添加，可添加和移除频道
 */
public class OtherAdapter extends DragAdapter {

	public OtherAdapter(Context mContext, List<Channel> itemList, boolean isUser) {
		super(mContext, itemList, isUser);
	}
}
