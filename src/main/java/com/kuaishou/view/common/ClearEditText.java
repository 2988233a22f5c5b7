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
	private boolean focused;

	public ClearEditText(Context paramContext) {
		this(paramContext, null);
	}

	public ClearEditText(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, 16842862);
	}

	public ClearEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.delete_selector);
		}
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	
	public void afterTextChanged(Editable paramEditable) {
	}

	
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}

	/**
	 * 当 ClearEditText 焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	public void onFocusChange(View paramView, boolean paramBoolean) {
		focused = paramBoolean;
		if (paramBoolean) {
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
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
		if (focused) {
			if (paramCharSequence.length() > 0) {
				setClearIconVisible(true);
			} else {
				setClearIconVisible(false);
			}
		}
	}

	/**
	 * 触摸事件
	 */
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		if ((paramMotionEvent.getAction() == 1) && (getCompoundDrawables()[2] != null)
				&& ((paramMotionEvent.getX() > getWidth() - getTotalPaddingRight()))
				&& (paramMotionEvent.getX() < getWidth() - getPaddingRight()))
			setText("");
		return super.onTouchEvent(paramMotionEvent);
	}

	/**
	 * 设置清除图标的显示与隐藏，调用 setCompoundDrawables 为 EditText 绘制上去
	 */
	protected void setClearIconVisible(boolean paramBoolean) {
		Drawable localDrawable = null;
		if (paramBoolean) {
			localDrawable = clearIcon;
		}
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], localDrawable,
				getCompoundDrawables()[3]);
	}
}
