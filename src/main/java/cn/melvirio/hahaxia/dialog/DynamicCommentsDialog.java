/*
 * Shows a bottom-anchored, undimmed comment input with the soft keyboard and hands non-empty text
 * to an AddDynamicCommentsListener. The send button and the keyboard's send action both go through
 * onClick. It rejects empty input with a toast, and otherwise passes the text on and dismisses.
 * Dismissing clears the field, so the next opening starts empty.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.listener.AddDynamicCommentsListener;
import cn.melvirio.hahaxia.utils.AtyUtils;

public class DynamicCommentsDialog extends BaseDialog implements TextView.OnEditorActionListener {

	private EditText et_dynamic_comments_add;
	private TextView tv_dynamic_comments_send;
	private AddDynamicCommentsListener listener;
	
	public DynamicCommentsDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.pop_dynamic_comments, null);
		et_dynamic_comments_add = (EditText) view.findViewById(R.id.et_dynamic_comments_add);
		et_dynamic_comments_add.setOnEditorActionListener(this);
		tv_dynamic_comments_send = (TextView) view.findViewById(R.id.tv_dynamic_comments_send);
		tv_dynamic_comments_send.setOnClickListener(this);
		Dialog dialog = new ZmDialog(context, R.style.SimpleDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Zero dim keeps the content behind fully visible while the input bar is shown.
		params.dimAmount = 0f;
		window.setAttributes(params);
		window.setWindowAnimations(android.R.style.Animation_InputMethod);
		// Asks the window to keep the soft keyboard visible whenever it gains input focus.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				et_dynamic_comments_add.setText(null);
			}
		});
		return dialog;
	}
	
	public void setAddDynamicCommentsListener(AddDynamicCommentsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dynamic_comments_send:
			if (AtyUtils.isTextEmpty(et_dynamic_comments_add)) {
				AtyUtils.showShort(context, "请输入评论", false);
			} else if (listener != null) {
				listener.addDynamicComments(AtyUtils.getText(et_dynamic_comments_add));
				dismissDialog();
			}
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEND:
			if (v.getId() == R.id.et_dynamic_comments_add) {
				// Reuses the send-button path, so keyboard submission gets the same empty check
				// and dismissal; returning true consumes the action.
				onClick(tv_dynamic_comments_send);
				return true;
			}
			break;
		}
		// Other actions, or the send action from another view, return false so default editor
		// handling applies.
		return false;
	}
	
	/**
	 * Focus is requested after showing so the soft keyboard attaches to the comment field.
	 */
	public void showDynamicCommentsDialog() {
		showDialog();
		et_dynamic_comments_add.requestFocus();
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(et_dynamic_comments_add, InputMethodManager.SHOW_IMPLICIT);
	}

}
