/*
 * Shows a full-screen popup that lists strings as a vertical radio group and reports the chosen
 * one. setList needs group, which initPop sets, and rebuilds the buttons on each call. Checking a
 * button notifies the OnPopCheckedChangeListener with type, index and text, copies the text onto
 * the one or two outer checkboxes, and dismisses. Any dismissal unchecks those checkboxes.
 * Touching the bottom_pop area also dismisses.
 */
package cn.melvirio.hahaxia.popwin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.hahaxia.R;

import java.util.List;

public class RadioGroupVerticalPop extends BasePopWin implements View.OnTouchListener, PopupWindow.OnDismissListener {

	private int type;// 区分何种
	private CheckBox cb0;// 第一个外层按钮
	private CheckBox cb;// 第二个外层按钮
	/**
	 * Becomes true after the first non-empty list is applied; it is never reset.
	 */
	private boolean isInited = false;// 是否初始化过

	public RadioGroupVerticalPop(Context context, CheckBox cb, int type) {
		super(context);
		this.cb = cb;
		this.type = type;
	}

	public RadioGroupVerticalPop(Context context, CheckBox cb0, CheckBox cb, int type) {
		super(context);
		this.cb0 = cb0;
		this.cb = cb;
		this.type = type;
	}

	private RadioGroup group;

	@Override
	public PopupWindow initPop(Context context) {
		View view = View.inflate(context, R.layout.pop_radio_group_vertical, null);
		view.findViewById(R.id.bottom_pop).setOnTouchListener(this);
		group = (RadioGroup) view.findViewById(R.id.rg_pop);
		PopupWindow pop = initMatchPop(view);
		pop.setAnimationStyle(R.style.PopAnimTopIn);
		pop.setOnDismissListener(this);
		return pop;
	}

	public boolean isInited() {
		return isInited;
	}

	private List<String> list;

	public void setList(List<String> list, final View view, boolean isFirstChecked) {
		this.list = list;
		// A null or empty list is stored, but the old buttons, isInited and visibility are left
		// unchanged.
		if (list == null || list.size() <= 0) {
			return;
		}
		group.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// Copied into a final local so each button's listener captures its own index.
			final int position = i;
			RadioButton button = (RadioButton) View.inflate(context, R.layout.item_pop_radio_button, null);
			button.setText(list.get(i));
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						if (onPopCheckedChangeListener != null) {
							onPopCheckedChangeListener.onPopCheckedChanged(type, position,
									RadioGroupVerticalPop.this.list.get(position));
						}
						if (cb0 != null) {
							cb0.setText(RadioGroupVerticalPop.this.list.get(position));
						}
						if (cb != null) {
							cb.setText(RadioGroupVerticalPop.this.list.get(position));
						}
						dismissPop();
					}
				}
			});
			group.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.MATCH_PARENT));
		}
		isInited = true;
		// With isFirstChecked, checking button 0 fires its listener right away. For example, with
		// ["A","B"] the listener gets (type, 0, "A"), the outer boxes read "A", and the popup is
		// dismissed without being shown. Otherwise the popup is shown below view if one is given.
		if (isFirstChecked) {
			RadioButton button = (RadioButton) group.getChildAt(0);
			button.setChecked(true);
		} else {
			if (view != null) {
				showAsDown(view);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dismissPop();
		// Returns false so the touch is not consumed after dismissing.
		return false;
	}

	@Override
	public void onDismiss() {
		// The outer checkboxes are unchecked on every dismissal, whatever caused it.
		if (cb0 != null) {
			cb0.setChecked(false);
		}
		if (cb != null) {
			cb.setChecked(false);
		}
	}

	private OnPopCheckedChangeListener onPopCheckedChangeListener;

	public void setOnPopCheckedChangeListener(OnPopCheckedChangeListener l) {
		onPopCheckedChangeListener = l;
	}

	public interface OnPopCheckedChangeListener {
		public void onPopCheckedChanged(int type, int position, String itemName);
	}

	@Override
	public void onClick(View v) {

	}
}
