/*
 * Shows channel style groups as collapsible sections. Tapping a group's title shows or hides a
 * grid of its child options, and the open or closed state is kept on the group object's isClosed,
 * so it survives rebinding. An inner adapter draws each grid, coloring the selected child with the
 * theme color and allowing one selected child per group. Both adapters share the two color fields
 * that the outer bind fills.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.ChannelStyle;
import cn.melvirio.hahaxia.bean.ChannelStyle.ChannelStyleChildren;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollGridView;

import java.util.List;

public class ChooseChannelStyleAdapter extends ZmAdapter<ChannelStyle> {

	public ChooseChannelStyleAdapter(Context mContext, List<ChannelStyle> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<ChannelStyle> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_choose_channel_style;
	}

	@Override
	public void init(ZmHolder zmHolder, final ChannelStyle t, int position) {
		final TextView tv_choose_title = zmHolder.getView(R.id.tv_choose_title);
		final NoScrollGridView gv_choose_child = zmHolder.getView(R.id.gv_choose_child);
		// The colors are resolved on every bind. The child adapter created just below reads them,
		// so they are set before any child row is drawn.
		colorSelected = mContext.getResources().getColor(R.color.colorTheme);
		colorNormal = mContext.getResources().getColor(R.color.colorTextDarkerGray);
		if (t != null) {
			tv_choose_title.setText(t.t_Name);
			// A fresh child adapter is built on each bind over the group's own Items list, so
			// selection flags it writes land in the model.
			gv_choose_child.setAdapter(new ChooseChannelStyleChildAdapter(mContext, t.Items));
			// Apply the stored state before wiring the click, so a recycled row shows this group's
			// state and not the previous one's.
			setClosed(t.isClosed, tv_choose_title, gv_choose_child);
			tv_choose_title.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flip the model flag and restyle in place; no list refresh is needed because
					// only this row changes.
					t.isClosed = !t.isClosed;
					setClosed(t.isClosed, tv_choose_title, gv_choose_child);
				}
			});
		}
	}
	
	/**
	 * Written by the outer init and read by the inner class when it colors children.
	 */
	private int colorSelected;
	private int colorNormal;
	
	/**
	 * Closed shows the up arrow and hides the grid with GONE, so it takes no space; open shows the
	 * down arrow and the grid.
	 */
	private void setClosed(boolean isClosed, TextView tv, GridView gv) {
		if (isClosed) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
			gv.setVisibility(View.GONE);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
			gv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A non-static inner class, so it can read the outer adapter's color fields.
	 */
	public class ChooseChannelStyleChildAdapter extends ZmAdapter<ChannelStyleChildren> {
		
		public ChooseChannelStyleChildAdapter(Context mContext, List<ChannelStyleChildren> itemList) {
			super(mContext, itemList);
		}
		
		@Override
		public void setList(List<ChannelStyleChildren> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public int setLayout() {
			return R.layout.item_choose_channel_style_child;
		}

		@Override
		public void init(ZmHolder zmHolder, final ChannelStyleChildren t, int position) {
			final TextView tv_child_name = zmHolder.getView(R.id.tv_child_name);
			if (t != null) {
				tv_child_name.setText(t.itemname);
				if (t.isSelected) {
					tv_child_name.setTextColor(colorSelected);
				} else {
					tv_child_name.setTextColor(colorNormal);
				}
				tv_child_name.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping an unselected child clears every flag in this group, marks the
						// tapped one, and calls setList to redraw the grid. Tapping the selected
						// child does nothing, so a selection can be moved but not removed. Other
						// groups are unaffected.
						if (!t.isSelected) {
							for (int i = 0; i < itemList.size(); i++) {
								itemList.get(i).isSelected = false;
							}
							t.isSelected = true;
							setList(itemList);
						}
					}
				});
			}
		}
	}
}
