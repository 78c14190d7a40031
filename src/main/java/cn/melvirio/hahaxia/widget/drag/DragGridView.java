/*
 * A long press on any cell past the first three starts a drag. The cell is drawn into a bitmap
 * that follows the finger, and the adapter hides the cell's slot. Each move over another movable
 * slot makes the adapter move the channel there. onTouchEvent records every touch point; startDrag
 * uses it to fix where the finger sits inside the cell, and dispatchDraw uses it to place the
 * bitmap. Lifting or cancelling shows every cell again, ends the grid's own gesture and reports
 * the dropped channel. The adapter must be a DragAdapter.
 */
package cn.melvirio.hahaxia.widget.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.hahaxia.bean.Channel;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollGridView;

/**
 * 频道管理中已添加频道的GridView：长按后拖动排序，前三个频道固定不动
 */
public class DragGridView extends NoScrollGridView {

	public interface OnDragGridViewListener {
		void onLongClickStart(int startPosition);

		void onDragFinish(Channel notifyItem);
	}

	private OnDragGridViewListener listener;
	/** The dragged channel's present place, INVALID_POSITION while nothing is dragged. */
	private int dragPosition = INVALID_POSITION;
	/** A picture of the dragged cell, drawn under the finger. */
	private Bitmap dragBitmap;
	/**
	 * lastX and lastY hold the latest touch point in grid coordinates. offsetX and offsetY hold
	 * where the finger was inside the picked cell when the drag began.
	 */
	private float lastX, lastY, offsetX, offsetY;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is told of every long press, including presses on the three fixed
				// channels.
				if (listener != null) {
					listener.onLongClickStart(position);
				}
				// 前三个频道为固定频道，不可拖动
				if (position > 2) {
					startDrag(view, position);
				}
				return true;
			}
		});
	}

	public void setOnDragGridViewListener(OnDragGridViewListener listener) {
		this.listener = listener;
	}

	private void startDrag(View view, int position) {
		// A cell that has not been laid out gets no bitmap, but the drag still runs without a
		// picture.
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(dragBitmap));
		}
		// lastX and lastY still hold the long-pressing touch, so this is the finger's place inside
		// the cell. A touch at x 130 on a cell whose left edge is 100 gives an offsetX of 30.
		offsetX = lastX - view.getLeft();
		offsetY = lastY - view.getTop();
		dragPosition = position;
		((DragAdapter) getAdapter()).setHidePosition(position);
		// the ScrollView around the grid must not take the drag for a scroll
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The point is recorded before the drag check, so that startDrag, called from the long
		// press, reads the latest point.
		lastX = ev.getX();
		lastY = ev.getY();
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		DragAdapter adapter = (DragAdapter) getAdapter();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// pointToPosition returns INVALID_POSITION (-1) off the cells, and the > 2 test
			// rejects that as well as the fixed slots. Dragging from slot 5 over slot 3 moves the
			// channel to 3, and the drag then follows slot 3.
			int position = pointToPosition((int) lastX, (int) lastY);
			if (position > 2 && position != dragPosition) {
				adapter.exchange(dragPosition, position);
				dragPosition = position;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The channel is read from the slot it ended in, before the hidden slot is cleared.
			Channel channel = adapter.getItem(dragPosition);
			dragPosition = INVALID_POSITION;
			dragBitmap = null;
			adapter.setHidePosition(-1);
			// the grid's own touch handling ends with this gesture too
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			// The listener runs after the adapter shows every cell again.
			if (listener != null) {
				listener.onDragFinish(channel);
			}
			break;
		}
		// During a drag every event is consumed here, so the grid neither scrolls nor registers
		// clicks.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// The bitmap is drawn after the children so that it sits above the cells, with the
			// finger at the same point of the picture as when it was picked up.
			canvas.drawBitmap(dragBitmap, lastX - offsetX, lastY - offsetY, null);
		}
	}
}
