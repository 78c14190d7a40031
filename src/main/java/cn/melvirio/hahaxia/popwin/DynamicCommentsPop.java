/*
 * Shows a one-line comment input popup with width -1 and a height of 48dp converted to pixels,
 * which needs the soft keyboard and resizes the window for it. Tapping the send text and pressing
 * the keyboard's send action both go through onClick. Empty input shows a toast; otherwise the
 * text goes to the AddDynamicCommentsListener and the popup closes. Dismissing clears the field,
 * so each opening starts empty.
 */
package cn.melvirio.hahaxia.popwin;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.listener.AddDynamicCommentsListener;
import cn.melvirio.hahaxia.utils.AtyUtils;

public class DynamicCommentsPop extends BasePopWin implements
		TextView.OnEditorActionListener {

	private EditText et_dynamic_comments_add;
	private TextView tv_dynamic_comments_send;

	public DynamicCommentsPop(Context context) {
		super(context);
	}

	@Override
	public PopupWindow initPop(Context context) {
		View view = View.inflate(context, R.layout.pop_dynamic_comments, null);
		et_dynamic_comments_add = (EditText) view
				.findViewById(R.id.et_dynamic_comments_add);
		et_dynamic_comments_add.setOnEditorActionListener(this);
		tv_dynamic_comments_send = (TextView) view
				.findViewById(R.id.tv_dynamic_comments_send);
		tv_dynamic_comments_send.setOnClickListener(this);
		PopupWindow pop = initPop(view, -1, AtyUtils.dip2px(context, 48.0f));
		// INPUT_METHOD_NEEDED lets the popup take keyboard input.
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				et_dynamic_comments_add.setText(null);
			}
		});
		return pop;
	}

	private AddDynamicCommentsListener listener;

	public void setAddDynamicCommentsListener(AddDynamicCommentsListener l) {
		listener = l;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dynamic_comments_send:
			if (AtyUtils.isTextEmpty(et_dynamic_comments_add)) {
				AtyUtils.showShort(context, "请输入评论", false);
			} else {
				// With no listener set, nothing happens: the popup stays open and keeps the text.
				if (listener != null) {
					listener.addDynamicComments(AtyUtils.getText(et_dynamic_comments_add));
					dismissPop();
				}
			}
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.et_dynamic_comments_add
				&& actionId == EditorInfo.IME_ACTION_SEND) {
			// Reuses the send button's path so the same empty check applies; returning true marks
			// the action as handled.
			onClick(tv_dynamic_comments_send);
			return true;
		}
		return false;
	}
}
