package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Dialog for text input: closing it also closes the soft keyboard that was opened for it.
 */
public class ZmDialog extends Dialog {

	public ZmDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void dismiss() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.dismiss();
	}
}
