/*
 * Clips the ImageView's drawing to a circle, a rounded rectangle or the full rectangle. While a
 * clickable view is pressed, it lays a translucent mask over the same shape, and it strokes an
 * optional border along the outline. Shape, radius, border and mask come from the SuperImageView
 * styleable. Only the shape can be changed afterwards, through setShapeType, which redraws.
 */
package cn.melvirio.hahaxia.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.melvirio.hahaxia.R;

/**
 * 圆形或圆角图片，可带边框和按下遮罩
 */
public class SuperImageView extends ImageView {

	/**
	 * shapeType 1 (round) is a circle and 2 (rectangle) a rectangle with rounded corners of radius;
	 * 0 (none, the default) draws the picture unclipped.
	 */
	private int shapeType, radius, borderWidth, borderColor, pressColor, pressAlpha;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public SuperImageView(Context context) {
		this(context, null);
	}

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperImageView);
		borderColor = a.getColor(R.styleable.SuperImageView_super_image_view_border_color, Color.TRANSPARENT);
		borderWidth = a.getDimensionPixelSize(R.styleable.SuperImageView_super_image_view_border_width, 0);
		// setAlpha is applied after the colour, so pressAlpha replaces the colour's own alpha; 64
		// out of 255 gives a light mask.
		pressAlpha = a.getInteger(R.styleable.SuperImageView_super_image_view_press_alpha, 64);
		pressColor = a.getColor(R.styleable.SuperImageView_super_image_view_press_color, Color.BLACK);
		radius = a.getDimensionPixelSize(R.styleable.SuperImageView_super_image_view_radius, (int) (6 * density));
		shapeType = a.getInteger(R.styleable.SuperImageView_super_image_view_shape_type, 0);
		a.recycle();
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// the press mask follows the pressed state
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		// The path is rebuilt on every frame from the current size, so a resize needs no extra
		// step.
		path.reset();
		if (shapeType == 1) {
			// The circle's diameter is the shorter side, centred in the view: a 200 by 120 view
			// gets a circle of radius 60 at (100, 60).
			path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else if (shapeType == 2) {
			path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		} else {
			path.addRect(rect, Path.Direction.CW);
		}
		// Saving before clipping lets restore remove the clip, so the border below is drawn
		// without it.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		// Only a clickable view shows the mask, and it is filled inside the same clipped shape as
		// the picture.
		if (isPressed() && isClickable()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(pressColor);
			paint.setAlpha(pressAlpha);
			canvas.drawPath(path, paint);
		}
		canvas.restore();
		// The stroke is centred on the outline, so half the border width lies outside the picture.
		// Where the outline runs along the view's edge, that outer half falls outside the view.
		if (borderWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			paint.setColor(borderColor);
			canvas.drawPath(path, paint);
		}
	}
}
