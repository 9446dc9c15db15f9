package com.elrinix.app.podcast.ui.customized;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import b.j.b.a;

/**
 * Horizontal drag container: its first child can be dragged sideways and is settled either off the
 * right edge or back to its laid-out spot.
 */
public class DraggableLayout extends LinearLayout {

  private View dragView;
  private Point position = new Point();

  public interface SlideListener {
    void onSlide();
  }

  private float screenWidth;
  private float slideThreshold;
  private SlideListener listener;

  public DraggableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Passed straight to the helper before any touch arrives.
    dragHelper.K(1);
  }

  /**
   * Keeps redrawing while the helper reports the settle animation still moving; stops once it
   * returns false.
   */
  @Override public void computeScroll() {
    if (dragHelper.m(true)) {
      invalidate();
    }
  }

  /**
   * mainTop is accepted but never stored.
   */
  public void setSlideParams(SlideListener listener, float screenWidth, float mainTop,
      float slideThreshold) {
    this.listener = listener;
    this.screenWidth = screenWidth;
    this.slideThreshold = slideThreshold;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Only the first child is draggable; layouts without a child leave dragView null and onLayout
    // would fail.
    dragView = getChildAt(0);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent event) {
    return dragHelper.N(event);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    System.out.println("======");
    // Rest position is re-read on every layout so snap-back targets the current laid-out place.
    position.x = dragView.getLeft();
    position.y = dragView.getTop();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    dragHelper.E(event);
    // Always consumes the event so the helper keeps receiving the rest of the gesture.
    return true;
  }

  public void setListener(SlideListener listener) {
    this.listener = listener;
  }

  private a dragHelper =
      a.n(this, 1.f, new a.c_2() {

        @Override public void f(int i, int i1) {
        }

        @Override
        public void k(View changedView, int left, int top, int dx, int dy) {
          super.k(changedView, left, top, dx, dy);
          // Fires each time the view's left edge reaches or passes screenWidth, so it can fire
          // more than once per settle.
          if (left >= screenWidth) {
            if (listener != null) {
              listener.onSlide();
            }
          }
        }

        // Returning the proposed top unchanged leaves vertical movement unclamped.
        @Override public int a(View child, int top, int dy) {
          return top;
        }

        @Override public void l(View releasedChild, float xvel, float yvel) {
          // Velocity is compared in the helper's units against the caller-supplied threshold;
          // releases of any child qualify here.
          if (xvel >= slideThreshold) {
            System.out.println(
                "slide over threshhold : scrW = " + screenWidth + ", " + position.y);
            // fling fast enough: settle just past the right edge
            dragHelper.M((int) screenWidth + 2, position.y);
          } else if (releasedChild == dragView) {
            // otherwise snap back to the laid-out position
            dragHelper.M(position.x, position.y);
          } else {
            return;
          }
          invalidate();
        }

        // Only dragView may be captured; other children ignore drags.
        @Override public boolean m(View child, int pointerId) {
          return child == dragView;
        }
      });
}
