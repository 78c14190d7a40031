/*
 * Shows a centered picker with three choices: shoot a video, pick a photo or pick a local video.
 * The three tappable views in the inflated layout send their clicks back to this dialog. onClick
 * maps each one to a single callback on the registered listener and then closes the dialog.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.hahaxia.R;

public class AddDynamicTypeDialog extends BaseDialog {

	public interface AddDynamicTypeListener {
		public void getVideo();// 拍摄视频

		public void getPhoto();// 图片

		public void getLocalVideo();// 本地视频
	}

	/**
	 * Optional; when it is null, a click still closes the dialog but no callback runs.
	 */
	private AddDynamicTypeListener listener;

	public void setAddDynamicTypeListener(AddDynamicTypeListener listener) {
		this.listener = listener;
	}

	public AddDynamicTypeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(final Context context) {
		// Clicks on the three views are routed to this dialog's onClick, which picks the callback
		// by view id.
		View view = View.inflate(context, R.layout.dialog_add_dynamic_type, null);
		view.findViewById(R.id.rl_add_dynamic_video).setOnClickListener(this);
		view.findViewById(R.id.tv_add_dynamic_photo).setOnClickListener(this);
		view.findViewById(R.id.tv_add_dynamic_video).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.rl_add_dynamic_video:
			if (listener != null) {
				listener.getVideo();
			}
			break;
		case R.id.tv_add_dynamic_photo:
			if (listener != null) {
				listener.getPhoto();
			}
			break;
		case R.id.tv_add_dynamic_video:
			if (listener != null) {
				listener.getLocalVideo();
			}
			break;
		}
		// Runs after every click, with or without a listener, so any choice closes the dialog.
		dismissDialog();
	}

}
