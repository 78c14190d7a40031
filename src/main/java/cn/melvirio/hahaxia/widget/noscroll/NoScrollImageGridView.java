package cn.melvirio.hahaxia.widget.noscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片九宫格：不滚动，点在图片之外的空白处时由监听决定是否消费该触摸
 */
public class NoScrollImageGridView extends NoScrollGridView {

	public interface OnTouchInvalidPositionListener {
		/**
		 * motionEvent is the action of the touch. Returning false leaves the touch to the views
		 * below, so a tap on the blank part of the grid reaches the row that holds it.
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

	private OnTouchInvalidPositionListener listener;
	/** True from a DOWN on the blank part until that gesture ends: its events go to listener. */
	private boolean blankTouch;

	public NoScrollImageGridView(Context context) {
		super(context);
	}

	public NoScrollImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			blankTouch = listener != null && isEnabled()
					&& pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION;
		}
		if (blankTouch) {
			return listener.onTouchInvalidPosition(action);
		}
		return super.onTouchEvent(event);
	}
}
