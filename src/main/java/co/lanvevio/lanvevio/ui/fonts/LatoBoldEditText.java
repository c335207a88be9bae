/*
 * Edit text that, in each of its three constructors, loads the bold Lato font from the app's
 * assets and makes it the typeface, except while drawn in the layout editor's edit mode.
 */
package co.lanvevio.lanvevio.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class LatoBoldEditText extends AppCompatEditText {
  public LatoBoldEditText(Context context) {
    super(context);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  public LatoBoldEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  public LatoBoldEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  /**
   * Builds a fresh Typeface on every call; createFromAsset throws if no asset with this name
   * exists.
   */
  public void applyFont(Context context) {
    Typeface font = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
    setTypeface(font);
  }
}
