/*
 * Integers from minValue to maxValue inclusive; index i shows minValue + i, e.g. 1 to 12 gives 12
 * items, index 0 showing "1".
 */
package cn.melvirio.hahaxia.widget.wheel.adapter;

/**
 * 数字的WheelView适配器：从minValue到maxValue（含）的整数
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue, maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(minValue + index);
	}
}
