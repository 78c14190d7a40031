/*
 * Shows a centered three-action menu for one chat conversation from the Hyphenate SDK. showDialog
 * stores the conversation and opens the dialog. A click passes an action code and that
 * conversation to the listener, then closes the dialog: 1 marks it read, 2 deletes only the
 * conversation, 3 deletes it with its messages.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.hahaxia.R;

import com.hyphenate.chat.EMConversation;

public class DeleteConversationDialog extends BaseDialog {
	
	public interface OnDeleteConversationListener {
		/**
		 * type is 1, 2 or 3, as set by the three click cases in onClick.
		 */
		public void deleteConversation(int type, EMConversation conversation);
	}

	private OnDeleteConversationListener onDeleteConversationListener;
	
	public void setOnDeleteConversationListener(OnDeleteConversationListener onDeleteConversationListener) {
		this.onDeleteConversationListener = onDeleteConversationListener;
	}
	
	public DeleteConversationDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(final Context context) {
		View view = View.inflate(context, R.layout.dialog_delete_conversation, null);
		view.findViewById(R.id.tv_cvs_read_cvs).setOnClickListener(this);
		view.findViewById(R.id.tv_cvs_delete_cvs).setOnClickListener(this);
		view.findViewById(R.id.tv_cvs_delete_msg).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	private EMConversation conversation;
	
	public void showDialog(EMConversation conversation) {
		// A null conversation does not open the dialog and leaves the stored conversation
		// unchanged.
		if (conversation != null) {
			this.conversation = conversation;
			showDialog();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Without a listener or a stored conversation, clicks are ignored and the dialog stays
		// open.
		if (onDeleteConversationListener != null && conversation != null) {
			switch (v.getId()) {
			case R.id.tv_cvs_read_cvs:// 标记已读
				onDeleteConversationListener.deleteConversation(1, conversation);
				break;
			case R.id.tv_cvs_delete_cvs:// 仅删除会话
				onDeleteConversationListener.deleteConversation(2, conversation);
				break;
			case R.id.tv_cvs_delete_msg:// 删除含消息
				onDeleteConversationListener.deleteConversation(3, conversation);
				break;
			}
			dismissDialog();
		}
	}
	
}
