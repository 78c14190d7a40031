/*
 * Bottom dialog of nearby filters: each choice passes a type code string to the registered
 * listener, then the dialog closes. The codes are "" for all, and "1", "0" and "-1" for the other
 * three options. Cancel reports nothing.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;

public class NearbyMoreDialog extends BaseDialog {

	private TextView tv_nearby_all;
	private TextView tv_nearby_shang;
	private TextView tv_nearby_chang;
	private TextView tv_nearby_go;
	private TextView tv_nearby_cancel;

	/**
	 * Optional; onClick reads it at tap time, so it may be set before or after the dialog is
	 * built.
	 */
	private OnNearbyMoreListener listener;

	public void setOnNearbyMoreListener(OnNearbyMoreListener listener) {
		this.listener = listener;
	}

	public NearbyMoreDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_nearby_more, null);
		tv_nearby_all = (TextView) view.findViewById(R.id.tv_nearby_all);
		tv_nearby_shang = (TextView) view.findViewById(R.id.tv_nearby_shang);
		tv_nearby_chang = (TextView) view.findViewById(R.id.tv_nearby_chang);
		tv_nearby_go = (TextView) view.findViewById(R.id.tv_nearby_go);
		tv_nearby_cancel = (TextView) view.findViewById(R.id.tv_nearby_cancel);
		tv_nearby_all.setOnClickListener(this);
		tv_nearby_shang.setOnClickListener(this);
		tv_nearby_chang.setOnClickListener(this);
		tv_nearby_go.setOnClickListener(this);
		tv_nearby_cancel.setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		String nearbyType = "";
		if (listener != null) {
			switch (v.getId()) {
			case R.id.tv_nearby_all:
				nearbyType = "";
				listener.getNearbyType(nearbyType);
				break;
			case R.id.tv_nearby_shang:
				nearbyType = "1";
				listener.getNearbyType(nearbyType);
				break;
			case R.id.tv_nearby_chang:
				nearbyType = "0";
				listener.getNearbyType(nearbyType);
				break;
			case R.id.tv_nearby_go:
				nearbyType = "-1";
				listener.getNearbyType(nearbyType);
				break;
			}
		}
		// Runs for every tap, including cancel and taps made while no listener is set.
		dismissDialog();
	}

	/**
	 * Called at most once per tap, before the dialog is dismissed.
	 */
	public interface OnNearbyMoreListener {
		public void getNearbyType(String nearbyType);
	}
}
