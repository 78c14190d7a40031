/*
 * A reusable centered prompt with a title, a message and cancel and confirm buttons. Each
 * showHintDialog overload writes some of the texts, stores the listener and shows the dialog. A
 * click calls the matching listener method and then closes the dialog. Texts, colors, visibility
 * and cancelability are never reset, so whatever one call leaves behind carries over to the next
 * call that does not overwrite it.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.listener.HintDialogListener;

public class DefaultHintDialog extends BaseDialog {
	
	private TextView tv_hint_title, tv_hint_message, tv_hint_cancel, tv_hint_confirm;
	private View tv_hint_line;
	/**
	 * Replaced on every show call.
	 */
	private HintDialogListener listener;
	
	public DefaultHintDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(final Context context) {
		View view = View.inflate(context, R.layout.dialog_default_hint, null);
		tv_hint_title = (TextView) view.findViewById(R.id.tv_hint_title);
		tv_hint_message = (TextView) view.findViewById(R.id.tv_hint_message);
		tv_hint_cancel = (TextView) view.findViewById(R.id.tv_hint_cancel);
		tv_hint_confirm = (TextView) view.findViewById(R.id.tv_hint_confirm);
		tv_hint_line = view.findViewById(R.id.tv_hint_line);
		tv_hint_cancel.setOnClickListener(this);
		tv_hint_confirm.setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		// With no listener, a click neither calls back nor closes the dialog.
		if (listener != null) {
			if (v.getId() == R.id.tv_hint_cancel) {
				listener.clickCancelButton();
			}
			if (v.getId() == R.id.tv_hint_confirm) {
				listener.clickConfirmButton();
			}
			dismissDialog();
		}
	}
	
	// 显示提示信息
	public void showHintDialog(String message, HintDialogListener listener) {
		tv_hint_message.setText(message);
		this.listener = listener;
		showDialog();
	}
	
	// 显示带标题的提示信息
	public void showHintDialog(String title, String message, HintDialogListener listener) {
		tv_hint_title.setText(title);
		tv_hint_message.setText(message);
		this.listener = listener;
		showDialog();
	}
	
	// 显示带标题的提示信息（自定义按钮文本）
	public void showHintDialog(String cancel, String confirm, String title, String message, HintDialogListener listener) {
		tv_hint_cancel.setText(cancel);
		tv_hint_confirm.setText(confirm);
		tv_hint_title.setText(title);
		tv_hint_message.setText(message);
		this.listener = listener;
		showDialog();
	}
	
	// 显示强制更新信息
	public void showHintDialog(boolean isUpdate, String cancel, String confirm, String title, String message, HintDialogListener listener) {
		// When isUpdate is true, the dialog is cancelable and shows the cancel button with its
		// divider. When it is false, the back key cannot close the dialog and only the confirm
		// button is visible.
		dialog.setCancelable(isUpdate);
		if (isUpdate) {
			tv_hint_line.setVisibility(View.VISIBLE);
			tv_hint_cancel.setVisibility(View.VISIBLE);
		} else {
			tv_hint_line.setVisibility(View.GONE);
			tv_hint_cancel.setVisibility(View.GONE);
		}
		tv_hint_cancel.setText(cancel);
		tv_hint_confirm.setText(confirm);
		tv_hint_title.setText(title);
		tv_hint_message.setText(message);
		this.listener = listener;
		showDialog();
	}
	
	/**
	 * Colors both buttons with the theme color. Nothing resets these colors, so later shows on
	 * this instance keep them.
	 */
	public void showHintDialog1(Context context, String cancel, String confirm, String title, String message, HintDialogListener listener) {
		tv_hint_cancel.setText(cancel);
		tv_hint_cancel.setTextColor(context.getResources().getColor(R.color.colorTheme));
		tv_hint_confirm.setText(confirm);
		tv_hint_confirm.setTextColor(context.getResources().getColor(R.color.colorTheme));
		tv_hint_title.setText(title);
		tv_hint_message.setText(message);
		this.listener = listener;
		showDialog();
	}

}
