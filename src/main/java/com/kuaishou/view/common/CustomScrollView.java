/*
 * ScrollView that lets its single child be dragged past the top or bottom edge with damping, then
 * springs it back on release. onFinishInflate captures the child, and onTouchEvent passes each
 * event to handleTouch before the normal scrolling. On the first move at an edge, originalBounds
 * records the child's layout; later moves shift the child by a quarter of the finger's movement.
 * On ACTION_UP, restorePosition runs if bounds were recorded.
 */
package com.kuaishou.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private float lastTouchY;// 上次触摸的Y轴
    private View contentView;// 显示的内容
    /**
     * Empty means no overscroll is in progress; hasMoved depends on this, and restorePosition
     * empties it again.
     */
    private Rect originalBounds = new Rect();// 整体布局
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 重置位置
    public void restorePosition() {
        // 平移动画
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(),
                originalBounds.top);
        // The animation draws the slide from the current offset back to the recorded top, while
        // the layout call below moves the child to its original bounds at once.
        anim.setDuration(200);
        contentView.startAnimation(anim);    // 开启动画

        contentView.layout(originalBounds.left, originalBounds.top,
                originalBounds.right, originalBounds.bottom);
        originalBounds.setEmpty();
    }

    // 处理触摸事件
    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float lastY = lastTouchY;
                lastTouchY = ev.getY();

                // Dividing by 4 damps the drag, so a 40 px finger move shifts the child by 10 px;
                // the value is positive when the finger moves up.
                int offsetY = (int) (lastY - lastTouchY) / 4;// 偏移量/4
                if (isAtScrollEdge()) {// 如果拉到头了
                    if (originalBounds.isEmpty()) {    // 判断原始的位置是否为空
                        originalBounds.set(contentView.getLeft(), contentView.getTop(),
                                contentView.getRight(), contentView.getBottom());
                        // The first move at an edge only records the bounds and does not shift
                        // anything, so the child starts moving on the next event.
                        return;
                    }
                    int top = contentView.getTop() - offsetY;
                    int bottom = contentView.getBottom() - offsetY;
                    contentView.layout(contentView.getLeft(), top,
                            contentView.getRight(), bottom);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (hasMoved()) {   // 判断是否移动
                    restorePosition();
                }
                break;
        }
    }

    // 判断是否移动
    public boolean hasMoved() {
        return !originalBounds.isEmpty();
    }

    // 判断是否到头
    public boolean isAtScrollEdge() {
        // The edges are scroll position 0 and maxScroll; a 1500 px child in a 1000 px view gives
        // edges at 0 and 500.
        int maxScroll = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return (scrollY == 0 || scrollY == maxScroll);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is used; with no children contentView stays null and
            // onTouchEvent passes events straight through.
            contentView = getChildAt(0);
        }
    }

    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }
}
