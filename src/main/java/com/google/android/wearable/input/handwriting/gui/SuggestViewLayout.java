/* The row in which CandidateListener shows the candidates. */
package com.google.android.wearable.input.handwriting.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SuggestViewLayout extends LinearLayout {
  public SuggestViewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
