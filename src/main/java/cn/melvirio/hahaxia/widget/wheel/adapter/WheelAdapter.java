/*
 * Data for WheelView: the item count and the text drawn for each index.
 */
package cn.melvirio.hahaxia.widget.wheel.adapter;

/**
 * WheelView的数据：条目数和每个条目的文字
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);
}
