package cn.melvirio.hahaxia.widget.wheel.adapter;

import android.content.Context;

/**
 * 数组数据的WheelView适配器，条目文字为元素的toString
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	/** The wheel draws the texts itself, so the context is not needed here. */
	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
