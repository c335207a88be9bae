/*
 * Text view that, outside the layout editor's edit mode, reads the bold Lato font from the app's
 * assets in each constructor and applies it as its typeface.
 */
package co.lanvevio.lanvevio.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class LatoBoldTextView extends AppCompatTextView {
  public LatoBoldTextView(Context context) {
    super(context);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  public LatoBoldTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  public LatoBoldTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  /**
   * No Typeface is cached, so each call rereads the asset; createFromAsset throws if it is absent.
   */
  public void applyFont(Context context) {
    Typeface font = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
    setTypeface(font);
  }
}
