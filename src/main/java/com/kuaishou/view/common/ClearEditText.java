/*
 * EditText that draws a clear button as its right compound drawable. The icon shows only while the
 * field has focus and holds text; both onFocusChange and onTextChanged update it through
 * setClearIconVisible. Releasing a tap inside the icon's area empties the field.
 */
package com.kuaishou.view.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.kuaishou.client.R;

/**
 * 自定义带删除按钮的EditText
 * 
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable clearIcon;
	/**
	 * Set by onFocusChange so that onTextChanged never shows the icon on a field without focus.
	 */
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// Uses a right drawable from the layout if one is set, otherwise the default delete icon.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.delete_selector);
		}
		// setCompoundDrawables does not size the drawable itself, so bounds must be set here or
		// the icon is not drawn at a visible size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	
	public void afterTextChanged(Editable s) {
	}

	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 当 ClearEditText 焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		focused = hasFocus;
		if (hasFocus) {
			if (getText().length() > 0) {
				setClearIconVisible(true);
			} else {
				setClearIconVisible(false);
			}
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (focused) {
			if (s.length() > 0) {
				setClearIconVisible(true);
			} else {
				setClearIconVisible(false);
			}
		}
	}

	/**
	 * 触摸事件
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the band between the start of the total right padding, which includes
		// the icon, and the plain right padding. The drawable check limits this to times when the
		// icon is shown, and setText("") then calls onTextChanged, which hides the icon.
		if ((event.getAction() == MotionEvent.ACTION_UP) && (getCompoundDrawables()[2] != null)
				&& ((event.getX() > getWidth() - getTotalPaddingRight()))
				&& (event.getX() < getWidth() - getPaddingRight()))
			setText("");
		return super.onTouchEvent(event);
	}

	/**
	 * 设置清除图标的显示与隐藏，调用 setCompoundDrawables 为 EditText 绘制上去
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable rightDrawable = null;
		if (visible) {
			rightDrawable = clearIcon;
		}
		// The left, top and bottom drawables are read back and passed through unchanged, so only
		// the right slot changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable,
				getCompoundDrawables()[3]);
	}
}
