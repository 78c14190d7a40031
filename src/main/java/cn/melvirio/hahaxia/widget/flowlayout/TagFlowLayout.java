package cn.melvirio.hahaxia.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import cn.melvirio.hahaxia.R;

/**
 * 标签流式布局：点击标签选中或取消，最多选中maxSelect个
 */
public class TagFlowLayout extends FlowLayout {

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	/** auto_select_effect (default true) lets a tap toggle the tag; max_select below 0 means no limit. */
	private boolean autoSelectEffect;
	private int maxSelect;
	private OnTagClickListener listener;

	public TagFlowLayout(Context context) {
		this(context, null);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		autoSelectEffect = a.getBoolean(R.styleable.TagFlowLayout_auto_select_effect, true);
		maxSelect = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
		a.recycle();
	}

	public void setMaxSelectCount(int count) {
		this.maxSelect = count;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces every tag with one per item of adapter. Each tag sits in a checkable frame whose
	 * state the tag view shares, so its selectors show whether it is selected. A null adapter
	 * (ChooseTagActivity's, when no tag came) leaves the layout empty.
	 */
	public <T> void setAdapter(TagAdapter<T> adapter) {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int margin = (int) (5 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final View tag = adapter.getView(this, i, adapter.getItem(i));
			final TagView tagView = new TagView(getContext());
			tag.setDuplicateParentStateEnabled(true);
			tagView.addView(tag, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			final int position = i;
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(tagView);
					if (listener != null) {
						listener.onTagClick(tag, position, TagFlowLayout.this);
					}
				}
			});
			addView(tagView, lp);
		}
	}

	/** Toggles a tag. With one allowed the new tag takes the place of the old; otherwise a full layout refuses more. */
	private void select(TagView tagView) {
		if (!autoSelectEffect) {
			return;
		}
		if (tagView.isChecked()) {
			tagView.setChecked(false);
			return;
		}
		int selected = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (((TagView) getChildAt(i)).isChecked()) {
				selected++;
			}
		}
		if (maxSelect == 1 && selected == 1) {
			for (int i = 0; i < getChildCount(); i++) {
				((TagView) getChildAt(i)).setChecked(false);
			}
			tagView.setChecked(true);
		} else if (maxSelect < 0 || selected < maxSelect) {
			tagView.setChecked(true);
		}
	}

	private static class TagView extends FrameLayout implements Checkable {

		private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
		private boolean checked;

		public TagView(Context context) {
			super(context);
		}

		@Override
		protected int[] onCreateDrawableState(int extraSpace) {
			int[] states = super.onCreateDrawableState(extraSpace + 1);
			return checked ? mergeDrawableStates(states, CHECKED_STATE) : states;
		}

		@Override
		public void setChecked(boolean checked) {
			if (this.checked != checked) {
				this.checked = checked;
				// selected too, so selectors on either state follow
				setSelected(checked);
				refreshDrawableState();
			}
		}

		@Override
		public boolean isChecked() {
			return checked;
		}

		@Override
		public void toggle() {
			setChecked(!checked);
		}
	}
}
