// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), written for this project:
// only what the app calls, with plain pull handling and a progress spinner.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Hosts one scrolling target view (its child, swipe_target in the layouts). Pulling the target
 * down while it is at its top, or up while it is at its bottom, drags it along; letting go past
 * 64dp starts a refresh or a load-more, which shows a spinner at that edge and tells the listener.
 * setRefreshing(true) / setLoadingMore(true) start them the same way from code.
 */
public class SwipeToLoadLayout extends ViewGroup {
    /**
     * The stub's own drag handling: the distance moved is halved and capped at twice the 64dp
     * trigger.
     */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final int triggerOffset;
    private final ProgressBar header;
    private final ProgressBar footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;
    private float downY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, else 0. */
    private int pullDirection;
    private float offset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerOffset = (int) (64 * getResources().getDisplayMetrics().density);
        // The spinners are built here and added as children, unlike SwipeToLoadLayout, which uses
        // the header and footer views placed in the layout under the ids swipe_refresh_header and
        // swipe_load_more_footer.
        header = new ProgressBar(context);
        footer = new ProgressBar(context);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        addView(header);
        addView(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Shows or hides the refresh spinner; turning it on tells the OnRefreshListener. */
    public void setRefreshing(boolean refreshing) {
        // The target is not moved and nothing animates: the spinner is just shown over the
        // target's top edge and the listener is told at once, where the library first scrolls the
        // header into view.
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        if (start && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Shows or hides the load-more spinner; turning it on tells the OnLoadMoreListener. */
    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        footer.setVisibility(loadingMore ? VISIBLE : GONE);
        if (start && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /** When false, pulling up at the bottom does nothing. */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * The target is the first child that is not a spinner, where the library finds it by the id
     * swipe_target.
     */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int mode = child == header || child == footer ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            child.measure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(height, mode));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View target = target();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        int center = (r - l) / 2;
        header.layout(center - header.getMeasuredWidth() / 2, top, center + header.getMeasuredWidth() / 2,
                top + header.getMeasuredHeight());
        footer.layout(center - footer.getMeasuredWidth() / 2, bottom - footer.getMeasuredHeight(),
                center + footer.getMeasuredWidth() / 2, bottom);
    }

    /** Starts a pull when the finger has moved past the slop towards an edge the target is at. */
    private boolean startPull(float y) {
        View target = target();
        float dy = y - downY;
        if (pullDirection != 0 || refreshing || loadingMore || target == null) {
            return pullDirection != 0;
        }
        if (dy > touchSlop && refreshListener != null && !target.canScrollVertically(-1)) {
            pullDirection = 1;
        } else if (dy < -touchSlop && loadMoreEnabled && loadMoreListener != null && !target.canScrollVertically(1)) {
            pullDirection = -1;
        }
        if (pullDirection != 0) {
            downY += pullDirection * touchSlop;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullDirection = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startPull(ev.getY()) && target != null) {
                    float pulled = (ev.getY() - downY) * DRAG_RATE * pullDirection;
                    offset = pullDirection * Math.max(0, Math.min(pulled, 2 * triggerOffset));
                    target.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= triggerOffset;
                int direction = pullDirection;
                offset = 0;
                pullDirection = 0;
                if (target != null) {
                    target.setTranslationY(0);
                }
                if (trigger && direction > 0) {
                    setRefreshing(true);
                } else if (trigger && direction < 0) {
                    setLoadingMore(true);
                }
                return true;
            default:
                return true;
        }
    }
}
