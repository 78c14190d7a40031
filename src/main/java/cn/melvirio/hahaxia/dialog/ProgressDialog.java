/*
 * Shows a centred, non-cancelable dialog that counts from 0 to 100, then opens
 * SesameAuthenticationActivity1 and finishes the hosting activity. A background thread waits 100
 * ms, then on each step sets the progress bar and sends the step number to a Handler that writes
 * it into tv_current. The context must be an Activity, because it is cast to one at the end.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fifth.activity.SesameAuthenticationActivity1;

public class ProgressDialog extends BaseDialog {

	private TextView tv_current;
	private ProgressBar duration_progressbar;

	public ProgressDialog(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_progress, null);
		tv_current = (TextView) view.findViewById(R.id.tv_current);
		duration_progressbar = (ProgressBar) view.findViewById(R.id.duration_progressbar);
		// The count starts as soon as the dialog is built, not when it is shown.
		MyThread myThread = new MyThread();
		myThread.start();
		Dialog dialog = initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
		dialog.setCancelable(false);
		return dialog;
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int i = msg.what;
			tv_current.setText(i + "");
		};
	};

	class MyThread extends Thread {

		public void run() {
			super.run();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			for (int i = 0; i <= 100; i++) {
				duration_progressbar.setProgress(i);
				handler.sendEmptyMessage(i);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 进度走到100%时跳转认证页面
				if (i == 100) {
					dismissDialog();
					context.startActivity(new Intent(context, SesameAuthenticationActivity1.class));
					((Activity) context).finish();
				}
			}
		}
	}
}
