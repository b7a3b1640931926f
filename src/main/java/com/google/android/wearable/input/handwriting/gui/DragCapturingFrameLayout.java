/*
 * The input view's top-level layout. While drag is enabled, a touch that starts on one of its
 * buttons or on the text view and then moves farther than the touch slop is a stroke, not a tap:
 * the layout takes it from that view and hands it on to the ink view, whose place in the layout
 * layoutChangeListener keeps.
 */
package com.google.android.wearable.input.handwriting.gui;

import android.content.Context;
import android.graphics.Rect;
import android.support.wearable.view.CircledImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.InkView;

public class DragCapturingFrameLayout extends FrameLayout {
  public InkView inkView;
  private final Rect inkBounds = new Rect();
  public final View.OnLayoutChangeListener layoutChangeListener =
      new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
          bounds(view, inkBounds);
        }
      };
  private final List<View> capturedViews = new ArrayList<>();
  private final int touchSlop;
  private boolean dragEnabled;
  private float downX;
  private float downY;

  public DragCapturingFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setDragEnabled(boolean dragEnabled) {
    this.dragEnabled = dragEnabled;
  }

  public void addCircledButton(CircledImageView button) {
    capturedViews.add(button);
  }

  public void setNextButton(View button) {
    capturedViews.add(button);
  }

  public void setTextView(View textView) {
    capturedViews.add(textView);
  }

  private void bounds(View descendant, Rect rect) {
    rect.set(0, 0, descendant.getWidth(), descendant.getHeight());
    offsetDescendantRectToMyCoords(descendant, rect);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downX = event.getX();
      downY = event.getY();
      return false;
    }
    if (!dragEnabled || event.getActionMasked() != MotionEvent.ACTION_MOVE
        || Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
      return false;
    }
    Rect rect = new Rect();
    for (View view : capturedViews) {
      bounds(view, rect);
      if (view.getVisibility() == VISIBLE && rect.contains((int) downX, (int) downY)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!dragEnabled) {
      return false;
    }
    MotionEvent inkEvent = MotionEvent.obtain(event);
    inkEvent.offsetLocation(-inkBounds.left, -inkBounds.top);
    inkView.dispatchTouchEvent(inkEvent);
    inkEvent.recycle();
    return true;
  }
}
