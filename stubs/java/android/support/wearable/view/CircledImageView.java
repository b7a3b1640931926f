/*
 * Stand-in for the Wear UI library's CircledImageView, which is not served: an ImageView that
 * draws its content description as a label over its background (the circle).
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public CircledImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.WHITE);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(12 * getResources().getDisplayMetrics().density);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (getContentDescription() != null) {
      canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
          (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
  }
}
