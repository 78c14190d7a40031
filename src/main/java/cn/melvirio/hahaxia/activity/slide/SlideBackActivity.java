package cn.melvirio.hahaxia.activity.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.melvirio.hahaxia.R;

/**
 * Activity that closes when its screen is dragged to the right from the left edge. The drag moves
 * the whole window content with a shadow on its left; let go past a third of the width, or flung
 * to the right, it finishes, otherwise it springs back. setSlideable turns this on and off.
 */
public class SlideBackActivity extends FragmentActivity {

	private boolean isSlideable = true;
	private SlideLayout slideLayout;

	/** 是否允许滑动退出 */
	public void setSlideable(boolean slideable) {
		this.isSlideable = slideable;
	}

	/** Moves the window's content into the slide layout once it has been set. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		if (slideLayout == null && decor.getChildCount() > 0) {
			View decorChild = decor.getChildAt(0);
			decor.removeView(decorChild);
			slideLayout = new SlideLayout(this);
			slideLayout.addView(decorChild);
			decor.addView(slideLayout);
		}
	}

	private class SlideLayout extends FrameLayout {

		/** 左边缘可开始滑动的宽度 */
		private final int edgeSize;
		private final int touchSlop;
		private final int minFlingVelocity;
		private final Drawable shadow;
		private float downX, downY;
		private boolean isSliding;
		private VelocityTracker velocityTracker;

		public SlideLayout(Context context) {
			super(context);
			edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4;
			shadow = ContextCompat.getDrawable(context, R.drawable.left_shadow);
			setWillNotDraw(false);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (!isSlideable) {
				return false;
			}
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				isSliding = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				// Only a mostly horizontal drag to the right that began at the left edge.
				if (downX <= edgeSize && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
					isSliding = true;
				}
				break;
			}
			return isSliding;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!isSlideable) {
				return super.onTouchEvent(event);
			}
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			View content = getChildAt(0);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A touch on the edge that no child takes starts here.
				downX = event.getX();
				return downX <= edgeSize;
			case MotionEvent.ACTION_MOVE:
				content.setTranslationX(Math.max(0, event.getX() - downX));
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = velocityTracker.getXVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				isSliding = false;
				if (event.getActionMasked() == MotionEvent.ACTION_UP
						&& (content.getTranslationX() > getWidth() / 3 || velocityX > minFlingVelocity)) {
					content.setTranslationX(getWidth());
					finish();
					overridePendingTransition(0, 0);
				} else {
					content.setTranslationX(0);
				}
				invalidate();
				return true;
			}
			return true;
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			View content = getChildAt(0);
			if (shadow != null && content != null && content.getTranslationX() > 0) {
				int right = (int) content.getTranslationX();
				shadow.setBounds(right - shadow.getIntrinsicWidth(), 0, right, getHeight());
				shadow.draw(canvas);
			}
		}
	}
}
