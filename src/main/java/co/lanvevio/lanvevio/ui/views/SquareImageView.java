/*
 * ImageView forced to be square, with its height taken from its width.
 */
package co.lanvevio.lanvevio.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

  public SquareImageView(Context context, @Nullable AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width spec is passed for both dimensions; for example, an exact width of 300 px yields
    // 300 by 300.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec); // Make Width & Height equal
  }
}
