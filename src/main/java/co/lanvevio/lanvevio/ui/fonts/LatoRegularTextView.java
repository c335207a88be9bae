/*
 * Text view that applies the regular Lato font, read from the app's assets, in each of its
 * constructors, except while the layout editor draws it in edit mode.
 */
package co.lanvevio.lanvevio.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class LatoRegularTextView extends AppCompatTextView {
  public LatoRegularTextView(Context context) {
    super(context);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  public LatoRegularTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  public LatoRegularTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  /**
   * Reads the asset again on each call; createFromAsset throws when the named font file is
   * missing.
   */
  public void applyFont(Context context) {
    Typeface font = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
    setTypeface(font);
  }
}
