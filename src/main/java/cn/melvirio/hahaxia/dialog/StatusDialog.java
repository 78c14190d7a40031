/*
 * Bottom-sheet picker with a two-entry wheel that reports the chosen index and label to an
 * OnGetStatusListener when confirmed. initDialog builds the views and loads the wheel, onChanged
 * keeps position in step with the wheel, and a confirm click hands position to the listener before
 * the dialog closes.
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
import cn.melvirio.hahaxia.widget.wheel.listener.OnWheelChangedListener;

public class StatusDialog extends BaseDialog implements OnWheelChangedListener {

	private TextView tv_dialog_cancel, tv_dialog_confirm;
	private WheelView mWheelView;

	private ArrayWheelAdapter<String> adapter;

	/**
	 * Index into PLANETS of the wheel's current item; reset to 0 when the wheel is loaded and then
	 * updated by onChanged.
	 */
	private int position;

	private OnGetStatusListener listener;

	public StatusDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_status, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView = (WheelView) view.findViewById(R.id.mWheelView);
		mWheelView.addChangingListener(this);
		getWheelData();
		return initMatchDialog(view,context,Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	private static final String[] PLANETS = new String[] { "代理商", "厂家" };

	private void getWheelData() {
		adapter = new ArrayWheelAdapter<String>(context, PLANETS);
		mWheelView.setAdapter(adapter);
		position = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No break here: confirm falls through to the cancel case so the dialog closes after
		// reporting; with no listener set it just closes.
		case R.id.tv_dialog_confirm:
			if (listener != null && PLANETS != null && PLANETS.length > 0) {
				listener.onGetStringWheel(position, PLANETS[position]);
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Scrolling to the second entry sets position to 1, so a following confirm reports index 1
		// with that entry's label.
		position = newValue;
	}

	public void setOnGetStatusListener(StatusDialog.OnGetStatusListener listener) {
		this.listener = listener;
	}

	public interface OnGetStatusListener {
		public void onGetStringWheel(int position, String text);
	}
}
