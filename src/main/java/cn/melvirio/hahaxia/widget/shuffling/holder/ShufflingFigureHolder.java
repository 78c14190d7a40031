/*
 * One carousel page: ShufflingFigure calls createView, then updateUI with the item's data index
 * and value.
 */
package cn.melvirio.hahaxia.widget.shuffling.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图一页的视图：createView建页面，updateUI把第position条数据放进去
 */
public interface ShufflingFigureHolder<T> {

	View createView(Context context);

	void updateUI(Context context, int position, T data);
}
