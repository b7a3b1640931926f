/* The area for demo messages over the drawing area; it is given the next-IME button. */
package com.google.android.wearable.input.handwriting.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DemoView extends FrameLayout {
  public View nextButton;

  public DemoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
