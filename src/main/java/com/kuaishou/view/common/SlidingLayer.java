/*
 * A FrameLayout panel that slides in from the right. The opened flag decides the state, and
 * switchLayer moves translationX between the layer's width, which is off screen, and 0, with a
 * closed layer left INVISIBLE. The flag is saved in SavedState and applied again without animation
 * on restore.
 */
package com.kuaishou.view.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 从右侧滑入的浮层，初始为关闭（不可见），openLayer 打开，closeLayer 关闭
 */
public class SlidingLayer extends FrameLayout {

	private boolean opened;

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);// 打开时不让点击穿透到下层
		setVisibility(View.INVISIBLE);
	}

	public boolean isOpened() {
		return opened;
	}

	public void openLayer(boolean smoothAnim) {
		switchLayer(true, smoothAnim);
	}

	public void closeLayer(boolean smoothAnim) {
		switchLayer(false, smoothAnim);
	}

	private void switchLayer(boolean open, boolean smoothAnim) {
		boolean wasOpened = opened;
		opened = open;
		animate().cancel();
		if (open) {
			if (!wasOpened) {
				// A closed layer that opens with animation starts one width to the right, for
				// example 300 for a 300-pixel layer, then slides to 0. A layer that is already
				// open keeps its position.
				setTranslationX(smoothAnim ? getWidth() : 0);
			}
			setVisibility(View.VISIBLE);
		}
		// A width of 0 means no layout has happened yet, so there is nothing to slide and the
		// state is applied at once.
		if (smoothAnim && getWidth() > 0) {
			animate().translationX(open ? 0 : getWidth()).withEndAction(new Runnable() {
				@Override
				public void run() {
					// Checks the flag again because the layer may have been reopened before this
					// closing slide ended.
					if (!opened) {
						setVisibility(View.INVISIBLE);
					}
				}
			});
		} else {
			setTranslationX(0);
			setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.opened = opened;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		switchLayer(savedState.opened, false);
	}

	static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		boolean opened;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			opened = in.readInt() == 1;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// opened is written as 1 or 0, and the Parcel constructor reads it back from the same
			// position.
			out.writeInt(opened ? 1 : 0);
		}
	}
}
