/*
 * Places visible children left to right in rows, starting a new row when the next child's width
 * plus margins would pass the content width. Each row is aligned left, centre or right by the
 * gravity attribute. onMeasure and onLayout apply the same wrapping rule to the same measured
 * sizes, so they find the same rows. A row's height is its tallest child, margins included. GONE
 * children take no room. The layout-param overrides keep every child on MarginLayoutParams.
 */
package cn.melvirio.hahaxia.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.hahaxia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

	/** gravity of each row: -1 left (the default), 0 center, 1 right */
	private static final int LEFT = -1, CENTER = 0, RIGHT = 1;
	/**
	 * Read from the TagFlowLayout styleable. Any value other than 0 or 1 lays rows out from the
	 * left.
	 */
	private int gravity;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		// Both this class and TagFlowLayout read the TagFlowLayout styleable, so one attribute set
		// configures both.
		gravity = a.getInt(R.styleable.TagFlowLayout_gravity, LEFT);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// With an unspecified width there is no limit, so all children fit on one row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int width = 0, height = 0, rowWidth = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Passing 0 as the used space measures each child against the whole spec;
			// measureChildWithMargins subtracts the padding and the child's margins.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// a child that does not fit starts a new row, unless the row is still empty
			if (rowWidth > 0 && rowWidth + cw > maxWidth) {
				// Closing a row: its width counts toward the widest row and its height is added to
				// the total. With a maxWidth of 300, children of 120, 120 and 100 make rows of 240
				// and 100.
				width = Math.max(width, rowWidth);
				height += rowHeight;
				rowWidth = rowHeight = 0;
			}
			rowWidth += cw;
			rowHeight = Math.max(rowHeight, ch);
		}
		// The still-open last row is added here. An empty layout measures as its padding only.
		width = Math.max(width, rowWidth) + getPaddingLeft() + getPaddingRight();
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		// An exact spec keeps its own size. Otherwise the computed content size is reported as it
		// is.
		setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : width,
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightSize : height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Wrapping uses the final width rather than the measure spec, so the rows follow the size
		// actually given.
		int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		List<View> row = new ArrayList<View>();
		int top = getPaddingTop(), rowWidth = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			if (rowWidth > 0 && rowWidth + cw > maxWidth) {
				// The row's leftover width sets its gravity offset. With 60px free and centre
				// gravity, the row starts 30px in.
				layoutRow(row, maxWidth - rowWidth, top);
				top += rowHeight;
				row.clear();
				rowWidth = rowHeight = 0;
			}
			row.add(child);
			rowWidth += cw;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
		// The last row is laid out after the loop. With no visible children this lays out an empty
		// list, which places nothing.
		layoutRow(row, maxWidth - rowWidth, top);
	}

	/** Lays one row out at top; space is the width the row leaves free. */
	private void layoutRow(List<View> row, int space, int top) {
		// Left is used whenever gravity is neither CENTER nor RIGHT. A single child wider than the
		// content leaves negative space, which moves a centred or right-aligned row left past the
		// padding.
		int left = getPaddingLeft() + (gravity == CENTER ? space / 2 : gravity == RIGHT ? space : 0);
		for (View child : row) {
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cl = left + lp.leftMargin, ct = top + lp.topMargin;
			child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
			// The next child starts after this child's right margin.
			left = cl + child.getMeasuredWidth() + lp.rightMargin;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		// Margins are kept when params are converted from a MarginLayoutParams of another parent.
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Params without margins fail this check, so addView converts them through
		// generateLayoutParams before onMeasure and onLayout cast them.
		return p instanceof MarginLayoutParams;
	}
}
