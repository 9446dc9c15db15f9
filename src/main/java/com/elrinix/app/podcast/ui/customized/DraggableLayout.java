/*
 * Lets the first child of this LinearLayout be dragged sideways by a ViewDragHelper that gets
 * every touch event. On release, a rightward fling at or above slideThreshold settles the child
 * just past screenWidth. Any other release settles it back to the position recorded at the last
 * layout, and computeScroll steps each animation frame. SlideListener.onSlide runs whenever the
 * child's left edge reaches screenWidth. Until setSlideParams runs, width and threshold are both
 * 0.
 */
package com.elrinix.app.podcast.ui.customized;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.customview.widget.ViewDragHelper;

public class DraggableLayout extends LinearLayout {

  private View dragView;
  /**
   * Laid-out position of dragView: the snap-back target and the y of both settle targets.
   */
  private Point position = new Point();

  public interface SlideListener {
    void onSlide();
  }

  private float screenWidth;
  private float slideThreshold;
  private SlideListener listener;

  public DraggableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // dragHelper is a field initializer, which Java runs before this constructor body, so it is
    // already set here.
    dragHelper.setEdgeTrackingEnabled(1);
  }

  @Override public void computeScroll() {
    // Each frame advances the settle animation, and invalidate asks for the next frame until the
    // child stops.
    if (dragHelper.continueSettling(true)) {
      invalidate();
    }
  }

  public void setSlideParams(SlideListener listener, float screenWidth, float mainTop,
      float slideThreshold) {
    this.listener = listener;
    this.screenWidth = screenWidth;
    this.slideThreshold = slideThreshold;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // The layout must have at least one child, because onLayout reads this child's bounds.
    dragView = getChildAt(0);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent event) {
    return dragHelper.shouldInterceptTouchEvent(event);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    System.out.println("======");
    position.x = dragView.getLeft();
    position.y = dragView.getTop();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    dragHelper.processTouchEvent(event);
    return true;
  }

  public void setListener(SlideListener listener) {
    this.listener = listener;
  }

  private ViewDragHelper dragHelper =
      ViewDragHelper.create(this, 1.f, new ViewDragHelper.Callback() {

        @Override public void onEdgeDragStarted(int i, int i1) {
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
          super.onViewPositionChanged(changedView, left, top, dx, dy);
          // Runs on every move at or past the edge, so settling toward screenWidth + 2 can call
          // onSlide more than once.
          if (left >= screenWidth) {
            if (listener != null) {
              listener.onSlide();
            }
          }
        }

        // Returning the proposed left unchanged leaves horizontal movement unclamped.
        @Override public int clampViewPositionHorizontal(View child, int left, int dx) {
          return left;
        }

        @Override public void onViewReleased(View releasedChild, float xvel, float yvel) {
          // xvel is a signed speed in pixels per second, so a leftward fling never reaches a
          // non-negative threshold and the child snaps back.
          if (xvel >= slideThreshold) {
            System.out.println(
                "slide over threshhold : scrW = " + screenWidth + ", " + position.y);
            // fling fast enough: settle just past the right edge
            dragHelper.settleCapturedViewAt((int) screenWidth + 2, position.y);
          } else if (releasedChild == dragView) {
            // otherwise snap back to the laid-out position
            dragHelper.settleCapturedViewAt(position.x, position.y);
          } else {
            return;
          }
          invalidate();
        }

        @Override public boolean tryCaptureView(View child, int pointerId) {
          return child == dragView;
        }
      });
}
