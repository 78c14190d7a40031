/*
 * Draws a rounded track, a rounded progress bar over it, and the rounded percentage to the right.
 * Colours and sizes are read once in the constructor from the PercentProgressView styleable, with
 * defaults. onMeasure takes the height of the taller of the bar and one line of text. onDraw
 * recomputes the percent on every frame from progress and total. setProgress does not redraw, so
 * the caller must invalidate for a new value to show.
 */
package cn.melvirio.hahaxia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.melvirio.hahaxia.R;

/**
 * 百分比进度条：total_color的底条上画progress_color的进度，右侧显示百分比文字
 */
public class PercentProgressView extends View {

	private float progress, total;
	private int progressHeight, textOffset;
	private int progressColor, totalColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG), textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public PercentProgressView(Context context) {
		this(context, null);
	}

	public PercentProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Any attribute missing from the layout falls back to the default given here, for example
		// a total of 100 and a 6dp bar.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentProgressView);
		progressColor = a.getColor(R.styleable.PercentProgressView_progress_color, Color.rgb(0xff, 0x98, 0x00));
		progress = a.getFloat(R.styleable.PercentProgressView_progress, 0f);
		total = a.getFloat(R.styleable.PercentProgressView_total, 100f);
		totalColor = a.getColor(R.styleable.PercentProgressView_total_color, Color.LTGRAY);
		textPaint.setColor(a.getColor(R.styleable.PercentProgressView_text_color, Color.GRAY));
		textPaint.setTextSize(a.getDimension(R.styleable.PercentProgressView_text_size, 12 * density));
		progressHeight = a.getDimensionPixelSize(R.styleable.PercentProgressView_progress_height, (int) (6 * density));
		textOffset = a.getDimensionPixelSize(R.styleable.PercentProgressView_text_offset, (int) (8 * density));
		a.recycle();
	}

	/** progress out of total (100 unless the layout says otherwise); the caller redraws. */
	public void setProgress(float progress) {
		this.progress = progress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is the taller of the bar and the text line, plus the vertical padding.
		// resolveSize lets an exact or at-most spec override it. The width takes the spec's size
		// unless the spec is unspecified.
		int height = (int) Math.max(progressHeight, textPaint.descent() - textPaint.ascent()) + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A share that is not a number (no raters at all) shows as 0%.
		int percent = total > 0 ? (int) (progress / total * 100 + 0.5f) : 0;
		// The percent above was rounded half up: 33.4 of 100 gives 33 and 33.5 gives 34. A
		// progress above total gives a label over 100.
		String text = percent + "%";
		// The bar leaves room for the widest label, measured as "100%", plus textOffset. This
		// keeps the text starting at the same x for any percent.
		float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textOffset - textPaint.measureText("100%");
		float centerY = getHeight() / 2f;
		// The bar is centred vertically, and its corner radius is half its height, so its ends are
		// round.
		float top = centerY - progressHeight / 2f, bottom = centerY + progressHeight / 2f;
		float left = getPaddingLeft(), radius = progressHeight / 2f;
		paint.setColor(totalColor);
		rect.set(left, top, left + barWidth, bottom);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(progressColor);
		// The fill reuses the track's rect, cut to the rounded percent and capped at 100 so it
		// cannot pass the track. With a barWidth of 200 and 45%, right is left + 90.
		rect.right = left + barWidth * Math.min(percent, 100) / 100f;
		canvas.drawRoundRect(rect, radius, radius, paint);
		// The baseline is shifted so that the text's ascent-to-descent box is centred on centerY.
		canvas.drawText(text, left + barWidth + textOffset, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
