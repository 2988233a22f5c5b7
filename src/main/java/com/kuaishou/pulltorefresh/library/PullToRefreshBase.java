/*
 * Turns vertical drags at the wrapped view's edges into refreshes. onInterceptTouchEvent watches
 * moves and, once startDrag accepts one, takes the gesture from the wrapped view; onTouchEvent
 * then sizes the header or footer to half the finger travel and decides on release. dragging,
 * fromEnd and refreshing are the state shared by startDrag, show and startRefresh, and refreshing
 * blocks any new pull until onRefreshComplete. Subclasses supply the wrapped view and the two edge
 * checks.
 */
package com.kuaishou.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新控件基类：包住可刷新的视图，头部（底部）各有一行提示文字。
 * 在顶部下拉（BOTH/PULL_FROM_END 模式下在底部上拉）超过头部高度后松手即进入刷新状态并通知监听器，
 * 数据加载完后调用 onRefreshComplete() 结束刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 可以拉动刷新的方向 */
    public enum Mode {
        /**
         * DISABLED passes neither start() nor end(), so drags never begin a pull, though
         * setRefreshing still works.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** 刷新监听（上拉下拉都调用 onRefresh） */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 分别监听下拉和上拉 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 列表滑到最后一项 */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    /**
     * Both start GONE; show gives one an exact pixel height, and the weighted wrapped view shrinks
     * by that much.
     */
    private final TextView header, footer;
    /**
     * size is 48 dp in pixels (96 at density 2): the pull needed on release and the label height
     * while refreshing.
     */
    private final int touchSlop, size;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    /**
     * fromEnd, set by startDrag or setRefreshing, makes show, startRefresh and the release branch
     * use the footer (true) or the header (false).
     */
    private boolean refreshing, dragging, fromEnd;
    private float downY;
    private int distance;
    boolean built;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0); // 内边距留给内部视图
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        size = (int) (48 * getResources().getDisplayMetrics().density);
        header = label(context);
        footer = label(context);
        // Runs inside this constructor, before any subclass field initializers, so implementations
        // may rely only on their arguments.
        refreshableView = createRefreshableView(context, attrs);
        addViews(refreshableView, header, footer);
        built = true;
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        return label;
    }

    abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 已到顶部，可以下拉 */
    abstract boolean isReadyForPullStart();

    /** 已到底部，可以上拉 */
    abstract boolean isReadyForPullEnd();

    /** 放置提示文字和可刷新视图 */
    void addViews(T view, TextView header, TextView footer) {
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        listener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
        this.listener = null;
    }

    /** 代码触发下拉刷新并通知监听器；doScroll：列表是否滚回顶部显示头部 */
    public void setRefreshing(boolean doScroll) {
        // Ignored while refreshing; otherwise always a top refresh, so the header shows and
        // listener2 gets onPullDownToRefresh.
        if (!refreshing) {
            fromEnd = false;
            startRefresh();
        }
    }

    /** 数据加载完成，结束刷新状态 */
    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            header.setVisibility(GONE);
            footer.setVisibility(GONE);
        }
    }

    private void startRefresh() {
        // Set before the listener runs, so a listener that calls onRefreshComplete right away ends
        // the refresh and hides the label.
        refreshing = true;
        show(size, fromEnd ? "正在加载…" : "正在刷新…");
        // OnRefreshListener hears both directions; OnRefreshListener2 is told the edge through
        // fromEnd.
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null && fromEnd) {
            listener2.onPullUpToRefresh(this);
        } else if (listener2 != null) {
            listener2.onPullDownToRefresh(this);
        }
    }

    private void show(int height, String text) {
        TextView label = fromEnd ? footer : header;
        label.setHeight(height);
        label.setText(text);
        label.setVisibility(VISIBLE);
    }

    /** 手指移动 dy 后是否开始拉动 */
    private boolean startDrag(float dy) {
        // dy > 0 means the finger moved down. With touchSlop 16, dy 20 with the view at its top
        // starts a top pull if mode.start(); dy -20 at the bottom needs mode.end().
        if (!refreshing && dy > touchSlop && mode.start() && isReadyForPullStart()) {
            fromEnd = false;
        } else if (!refreshing && dy < -touchSlop && mode.end() && isReadyForPullEnd()) {
            fromEnd = true;
        } else {
            return false;
        }
        return dragging = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDrag(event.getY() - downY);
        }
        // Returning true makes the platform cancel the wrapped view's touch and send the rest of
        // the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            // Checked here too: when no child took ACTION_DOWN, later moves skip
            // onInterceptTouchEvent and arrive only here.
            if (dragging || startDrag(event.getY() - downY)) {
                // 拉动距离为手指移动的一半
                distance = (int) Math.max(0, (fromEnd ? downY - event.getY() : event.getY() - downY) / 2);
                // At density 2 (size 96): 150 px of travel gives distance 75 and the pull hint;
                // 200 px gives 100 and the release hint.
                show(distance, distance >= size ? "松开刷新" : fromEnd ? "上拉加载更多" : "下拉刷新");
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                // Only ACTION_UP at or past size refreshes, which resets the label to height size;
                // CANCEL or a short release hides it.
                if (distance >= size && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    (fromEnd ? footer : header).setVisibility(GONE);
                }
            }
            return true;
        }
        return false;
    }
}
