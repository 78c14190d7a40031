/*
 * Told by ShufflingFigure which data item's page was clicked, by index.
 */
package cn.melvirio.hahaxia.widget.shuffling.listener;

/**
 * 轮播图条目点击，position为数据中的位置
 */
public interface OnShufflingFigureItemClickListener {

	void onItemClick(int position);
}
