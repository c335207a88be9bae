/*
 * Material text input field that swaps its typeface for the bold Lato font from the app's assets
 * in every constructor, unless the layout editor is drawing it in edit mode.
 */
package co.lanvevio.lanvevio.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import com.google.android.material.textfield.TextInputEditText;
import android.util.AttributeSet;

public class LatoBoldTextInputEditText extends TextInputEditText {
  public LatoBoldTextInputEditText(Context context) {
    super(context);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  public LatoBoldTextInputEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  public LatoBoldTextInputEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  /**
   * Loads the asset anew each time it runs, so a missing font file fails here, during view
   * construction.
   */
  public void applyFont(Context context) {
    Typeface font = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
    setTypeface(font);
  }
}
