/*
 * An app bar behavior that tunes flings: it records the direction of the latest nested pre-scroll
 * and uses it to fix the sign of the next fling velocity. For an upward fling over a RecyclerView,
 * it also decides whether the fling counts as consumed before passing it to the standard behavior.
 */
package com.elrinix.app.podcast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * True when the last pre-scroll moved with dy > 0; set in onNestedPreScroll and read by the
     * next fling.
     */
    private boolean isPositive;

    @SuppressWarnings("unused")
    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {

        // Makes the velocity's sign agree with the last scroll direction. For example, 1200 after
        // a pre-scroll with dy = -5 becomes -1200, while a velocity that already agrees is kept.
        velocityY = ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) ? -velocityY : velocityY;
        // A fling over a RecyclerView counts as consumed only when its first attached child
        // lies beyond the top few adapter positions.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // Set after the super call, so it holds the direction for the next fling.
        isPositive = dy > 0;
    }
}
