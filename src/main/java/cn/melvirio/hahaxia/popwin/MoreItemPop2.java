/*
 * Shows a dropdown with two rows. Both rows open AddDynamicActivity2 and differ only in the
 * "title" extra: "发布动态" for the picture row and "拍小视频" for the video row. Every click, including
 * on the root view, ends by dismissing the popup.
 */
package cn.melvirio.hahaxia.popwin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fourth.activity.AddDynamicActivity2;

public class MoreItemPop2 extends BasePopWin {

	private LinearLayout ll_more_pic, ll_more_video;

	public MoreItemPop2(Context context) {
		super(context);
	}

	@Override
	public PopupWindow initPop(Context context) {
		View view = View.inflate(context, R.layout.pop_more_item2, null);
		ll_more_pic = (LinearLayout) view.findViewById(R.id.ll_more_pic);
		ll_more_video = (LinearLayout) view.findViewById(R.id.ll_more_video);
		// Root-view clicks reach onClick too, so tapping outside the rows closes the popup.
		view.setOnClickListener(this);
		ll_more_pic.setOnClickListener(this);
		ll_more_video.setOnClickListener(this);
		PopupWindow pop = initMatchWarpPop(view);
		pop.setAnimationStyle(R.style.PopAnimTopIn);
		return pop;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_pic:
			context.startActivity(new Intent(context,
					AddDynamicActivity2.class).putExtra("title", "发布动态"));
			break;
		case R.id.ll_more_video:
			context.startActivity(new Intent(context,
					AddDynamicActivity2.class).putExtra("title", "拍小视频"));
			break;
		}
		dismissPop();
	}
}
