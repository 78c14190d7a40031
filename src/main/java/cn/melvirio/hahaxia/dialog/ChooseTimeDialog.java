/*
 * Shows a bottom wheel for picking a number of days from 1 to 30 and reports the pick on confirm.
 * showMessageTypeDialog turns the same instance into a two-option picker by replacing the title,
 * label and adapter. Confirm still reports the wheel index plus one, so the two options come back
 * as 1 and 2.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.widget.wheel.WheelView;
import cn.melvirio.hahaxia.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.hahaxia.widget.wheel.adapter.NumericWheelAdapter;

public class ChooseTimeDialog extends BaseDialog {
	
	public interface OnChooseTimeListener {
		public void getTime(int day);
	}
	
	private TextView tv_dialog_title;
	private WheelView mWheelView;
	private TextView tv_dialog_cancel, tv_dialog_confirm;
	private OnChooseTimeListener listener;
	
	public void setOnChooseTimeListener(OnChooseTimeListener listener) {
		this.listener = listener;
	}
	
	public ChooseTimeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(final Context context) {
		View view = View.inflate(context, R.layout.dialog_choose_time, null);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		mWheelView = (WheelView) view.findViewById(R.id.mWheelView);
		mWheelView.setVisibleItems(3);
		mWheelView.setLabel("天");
		// Index 0 shows 1 day, so confirm adds 1 to the index. For example, index 6 is reported as
		// 7 days.
		mWheelView.setAdapter(new NumericWheelAdapter(1, 30));
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No break: confirm reports the value and then falls through to cancel, which closes the
		// dialog.
		case R.id.tv_dialog_confirm:// 确定
			if (listener != null) {
				listener.getTime(mWheelView.getCurrentItem() + 1);
			}
		case R.id.tv_dialog_cancel:// 取消
			dismissDialog();
			break;
		}
	}
	
	/**
	 * Requires initDialog to have run, since it changes the views it created. The new title, label
	 * and adapter stay on this instance, so later confirms report 1 for the first option and 2 for
	 * the second.
	 */
	public void showMessageTypeDialog() {
		tv_dialog_title.setText("分配类型");
		mWheelView.setLabel("");
		mWheelView.setAdapter(new ArrayWheelAdapter<String>(context, new String[] { "随机分配", "平均分配" }));
		showDialog();
	}

}
