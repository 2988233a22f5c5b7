/*
 * Draws 27 index letters in equal cells down the view and turns the height of a touch into a
 * letter. When the finger reaches a new letter, choose is set so that letter is drawn highlighted,
 * the listener is called and the optional dialog shows it. Lifting or cancelling clears choose and
 * hides the dialog.
 */
package com.kuaishou.view.common.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条，按下或滑动到某字母时回调，并在中间的提示框显示该字母
 */
public class SideBar extends View {

	public interface OnLetterTouchListener {
		void onTouchingLetterChanged(String s);
	}

	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnLetterTouchListener listener;
	private TextView letterDialog;
	/**
	 * -1 means no letter is touched, so no letter is highlighted.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView letterDialog) {
		this.letterDialog = letterDialog;
	}

	public void setOnTouchingLetterChangedListener(OnLetterTouchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#1E88E5") : Color.parseColor("#757575"));
			// Each baseline sits a quarter cell above the bottom of its cell; with 20-pixel cells,
			// the first letter is drawn at y 15.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 1) - cellHeight / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps the touch height to a cell. On a 540-pixel bar each of the 27 cells is 20 high, so
		// y 45 gives index 2, letter "C". Touches above or below the bar fall outside 0..26 and
		// are ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (letterDialog != null) {
				letterDialog.setVisibility(View.GONE);
			}
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (letterDialog != null) {
				letterDialog.setText(LETTERS[index]);
				letterDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// The event is always consumed, so later moves and the final up keep arriving here.
		return true;
	}
}
