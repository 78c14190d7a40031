/*
 * Builds a dialog window in the SimpleDialog style from a subclass's view, either full width or
 * full height, and shows or hides it. The subclass both makes the view and handles its clicks.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.hahaxia.R;

/**
 * Base of the app's dialogs. The constructor keeps the context and builds the dialog at once
 * through initDialog, so a subclass's views exist as soon as it is constructed.
 */
public abstract class BaseDialog implements View.OnClickListener {

	protected Context context;
	protected Dialog dialog;

	public BaseDialog(Context context) {
		this.context = context;
		// This call runs before a subclass's own field initializers and constructor body, so
		// initDialog must not rely on fields the subclass sets.
		this.dialog = initDialog(context);
	}

	/** 创建对话框，一般返回initMatchDialog或initWrapDialog的结果 */
	public abstract Dialog initDialog(Context context);

	/** 宽度铺满屏幕、高度包裹内容的对话框 */
	public Dialog initMatchDialog(View view, Context context, int gravity, int animation) {
		return initDialog(view, context, gravity, animation, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/** 宽度包裹内容、高度铺满屏幕的对话框（从侧边滑出） */
	public Dialog initWrapDialog(View view, Context context, int gravity, int animation) {
		return initDialog(view, context, gravity, animation, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.MATCH_PARENT);
	}

	private Dialog initDialog(View view, Context context, int gravity, int animation, int width, int height) {
		Dialog dialog = new Dialog(context, R.style.SimpleDialog);
		// A touch outside the window cancels it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = gravity;
		params.width = width;
		params.height = height;
		window.setAttributes(params);
		window.setWindowAnimations(animation);
		return dialog;
	}

	public void showDialog() {
		// Showing a dialog that is already shown does nothing, as does dismissing a hidden one; a
		// null dialog is ignored.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
