/*
 * Shows a dropdown menu of shortcuts. Each of the first five rows starts an activity. The home,
 * chat and me rows open MainActivity with a "position" extra of 0, 2 or 4. The collect and foot
 * rows open MyFragmentActivity with a "type" extra of 1 or 0. The share row passes the ShareDialog
 * built in initPop to the OnMoreItemPopListener if one is set, and otherwise shows that dialog
 * directly. Every click that reaches onClick ends by dismissing the popup.
 */
package cn.melvirio.hahaxia.popwin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.dialog.ShareDialog;
import cn.melvirio.hahaxia.ui.MyFragmentActivity;

public class MoreItemPop extends BasePopWin {

	private LinearLayout ll_more_home, ll_more_chat, ll_more_me,
			ll_more_collect, ll_more_foot, ll_more_share;

	public MoreItemPop(Context context) {
		super(context);
	}

	private ShareDialog dialogShare;

	@Override
	public PopupWindow initPop(Context context) {
		// One instance is kept, whether it goes to the listener or is shown directly.
		dialogShare = new ShareDialog(context);
		View view = View.inflate(context, R.layout.pop_more_item, null);
		ll_more_home = (LinearLayout) view.findViewById(R.id.ll_more_home);
		ll_more_chat = (LinearLayout) view.findViewById(R.id.ll_more_chat);
		ll_more_me = (LinearLayout) view.findViewById(R.id.ll_more_me);
		ll_more_collect = (LinearLayout) view.findViewById(R.id.ll_more_collect);
		ll_more_foot = (LinearLayout) view.findViewById(R.id.ll_more_foot);
		ll_more_share = (LinearLayout) view.findViewById(R.id.ll_more_share);
		// Taps on the root view also reach onClick, which ends by dismissing.
		view.setOnClickListener(this);
		ll_more_home.setOnClickListener(this);
		ll_more_chat.setOnClickListener(this);
		ll_more_me.setOnClickListener(this);
		ll_more_collect.setOnClickListener(this);
		ll_more_foot.setOnClickListener(this);
		ll_more_share.setOnClickListener(this);
		PopupWindow pop = initMatchWarpPop(view);
		pop.setAnimationStyle(R.style.PopAnimTopIn);
		return pop;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_home:
			context.startActivity(new Intent(context, MainActivity.class)
					.putExtra("position", 0));
			break;
		case R.id.ll_more_chat:
			context.startActivity(new Intent(context, MainActivity.class)
					.putExtra("position", 2));
			break;
		case R.id.ll_more_me:
			context.startActivity(new Intent(context, MainActivity.class)
					.putExtra("position", 4));
			break;
		case R.id.ll_more_collect:
			context.startActivity(new Intent(context, MyFragmentActivity.class)
					.putExtra("type", 1));
			break;
		case R.id.ll_more_foot:
			context.startActivity(new Intent(context, MyFragmentActivity.class)
					.putExtra("type", 0));
			break;
		case R.id.ll_more_share:
			// When a listener is set, this popup does not show the dialog itself.
			if (listener != null) {
				listener.share(dialogShare);
			} else {
				dialogShare.showDialog();
			}
			break;
		}
		// Sits after the switch, so every branch closes the popup, including the share branch.
		dismissPop();
	}

	private OnMoreItemPopListener listener;

	public void setOnMoreItemPopListener(OnMoreItemPopListener l) {
		listener = l;
	}

	public interface OnMoreItemPopListener {
		void share(ShareDialog dialogShare);
	}
}
