/*
 * Shows a dropdown popup with four reason checkboxes and one text button that dismisses it. The
 * button reads "不感兴趣" while nothing is checked and "确定" once any box is checked.
 * showCloseDynamicPop dims the host Activity's window and saves its window flags before showing.
 * The dismiss listener set in initPop restores full alpha and those saved flags, so the two steps
 * work as a pair around each showing.
 */
package cn.melvirio.hahaxia.popwin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.utils.AtyUtils;

public class CloseDynamicPop extends BasePopWin implements
		CompoundButton.OnCheckedChangeListener {

	private TextView tv_dynamic_reason;
	private CheckBox cb_dynamic_reason1, cb_dynamic_reason2,
			cb_dynamic_reason3, cb_dynamic_reason4;

	/**
	 * Window flags as they were before dimming; written by showCloseDynamicPop and read back in
	 * the dismiss listener.
	 */
	private int flags;

	public CloseDynamicPop(Context context) {
		super(context);
	}

	@Override
	public PopupWindow initPop(final Context context) {
		View view = View.inflate(context, R.layout.pop_close_dynamic, null);
		tv_dynamic_reason = (TextView) view
				.findViewById(R.id.tv_dynamic_reason);
		cb_dynamic_reason1 = (CheckBox) view
				.findViewById(R.id.cb_dynamic_reason1);
		cb_dynamic_reason2 = (CheckBox) view
				.findViewById(R.id.cb_dynamic_reason2);
		cb_dynamic_reason3 = (CheckBox) view
				.findViewById(R.id.cb_dynamic_reason3);
		cb_dynamic_reason4 = (CheckBox) view
				.findViewById(R.id.cb_dynamic_reason4);
		tv_dynamic_reason.setOnClickListener(this);
		cb_dynamic_reason1.setOnCheckedChangeListener(this);
		cb_dynamic_reason2.setOnCheckedChangeListener(this);
		cb_dynamic_reason3.setOnCheckedChangeListener(this);
		cb_dynamic_reason4.setOnCheckedChangeListener(this);
		PopupWindow pop = initMatchWarpPop(view);
		pop.setAnimationStyle(R.style.PopAnimTopIn);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复透明度
				if (context instanceof Activity) {
					WindowManager.LayoutParams params = ((Activity) context).getWindow()
							.getAttributes();
					params.alpha = 1.0f;
					// Writing the saved value back removes the FLAG_DIM_BEHIND bit added when
					// showing.
					params.flags = flags;
					((Activity) context).getWindow().setAttributes(params);
				}
			}
		});
		return pop;
	}

	public void showCloseDynamicPop(View v) {
		if (context instanceof Activity) {
			// 设置背景颜色,变暗 1-完全不透明 0-完全透明
			WindowManager.LayoutParams params = ((Activity) context).getWindow()
					.getAttributes();
			// Save the flags before FLAG_DIM_BEHIND is added to them. Dimming is skipped when
			// context is not an Activity.
			flags = params.flags;
			params.alpha = 0.7f;
			params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			((Activity) context).getWindow().setAttributes(params);
		}
		// Shown even when the context is not an Activity and nothing was dimmed.
		showAsDown(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dynamic_reason:
			if (TextUtils.equals(AtyUtils.getText(tv_dynamic_reason), "不感兴趣")) {
			}
			// A tap dismisses the popup whichever label is showing.
			dismissPop();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			tv_dynamic_reason.setText("确定");
		} else {
			// The label reverts only when the box just unchecked leaves all four unchecked; for
			// example, unchecking one of two checked boxes keeps "确定".
			if (!cb_dynamic_reason1.isChecked()// 选项中
					&& !cb_dynamic_reason2.isChecked()
					&& !cb_dynamic_reason3.isChecked()
					&& !cb_dynamic_reason4.isChecked()) {
				tv_dynamic_reason.setText("不感兴趣");
			}
		}
	}
}
