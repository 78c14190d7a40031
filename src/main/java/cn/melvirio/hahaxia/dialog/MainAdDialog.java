/*
 * Shows a centred ad image dialog; tapping the image is the only wired click, and it dismisses the
 * dialog.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.hahaxia.R;

public class MainAdDialog extends BaseDialog {

	public MainAdDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_main_ad, null);
		view.findViewById(R.id.iv_main_ad).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Dialog);
	}

	@Override
	public void onClick(View v) {
		dismissDialog();
	}
}
