/*
 * WheelView calls it after each change of its current item, with the old and new index.
 */
package cn.melvirio.hahaxia.widget.wheel.listener;

import cn.melvirio.hahaxia.widget.wheel.WheelView;

/**
 * WheelView当前条目改变的监听
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
