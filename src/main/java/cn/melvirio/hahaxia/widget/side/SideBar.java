/*
 * Vertical index strip of 28 entries, "↑", A to Z and "#", drawn in equal bands over the view's
 * height. Touching or sliding maps the finger's y to a band, highlights it, calls the listener
 * once per newly entered band and shows the entry in dialogView; lifting or cancelling clears the
 * highlight and hides dialogView.
 */
package cn.melvirio.hahaxia.widget.side;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：按下或滑过字母时通知监听，并在dialogView中显示该字母
 */
public class SideBar extends View {

	public interface OnPressDownLetterListener {
		void onPressDownLetter(int index, String letter);
	}

	/** "↑" goes back to the top of the list. */
	private static final String[] LETTERS = { "\u2191", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnPressDownLetterListener listener;
	private TextView dialogView;
	private int letterColor = Color.GRAY, letterPressColor = Color.BLACK;
	/**
	 * The press background is black at alpha 0x40, about a quarter opaque.
	 */
	private int bgColor = Color.TRANSPARENT, bgPressColor = 0x40000000;
	/** The letter under the finger, -1 when none is pressed. */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 按下字母时显示该字母的控件 */
	public void setDialogView(TextView dialogView) {
		this.dialogView = dialogView;
	}

	public void setLetterColor(int color, int pressColor) {
		letterColor = color;
		letterPressColor = pressColor;
		invalidate();
	}

	/**
	 * Overloads View.setBackgroundColor(int); while a letter is held the new press color shows at
	 * once.
	 */
	public void setBackgroundColor(int color, int pressColor) {
		bgColor = color;
		bgPressColor = pressColor;
		setBackgroundColor(choose == -1 ? color : pressColor);
	}

	public void setOnPressDownLetterListener(OnPressDownLetterListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = getHeight() / (float) LETTERS.length;
		// Text is 70% of the band height or 60% of the width, whichever is smaller; e.g. a view
		// 840 px tall gives 30 px bands and 21 px text unless narrower than 35 px.
		paint.setTextSize(Math.min(itemHeight * 0.7f, getWidth() * 0.6f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? letterPressColor : letterColor);
			// The baseline sits so that the glyphs are centred vertically in their band.
			canvas.drawText(LETTERS[i], getWidth() / 2f,
					itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// E.g. with a height of 840 px, y = 100 gives 100 / 840 * 28 = 3.33, so index 3, "C".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(bgPressColor);
			// Staying in the same band calls no one again; a finger dragged past either end gives
			// an index out of range and is ignored.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onPressDownLetter(index, LETTERS[index]);
				}
				if (dialogView != null) {
					dialogView.setText(LETTERS[index]);
					dialogView.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		// UP, CANCEL and any other action end the press.
		default:
			setBackgroundColor(bgColor);
			choose = -1;
			if (dialogView != null) {
				dialogView.setVisibility(View.GONE);
			}
			invalidate();
			break;
		}
		// Claiming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
