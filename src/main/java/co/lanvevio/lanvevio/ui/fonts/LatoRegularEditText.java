/*
 * Edit text whose three constructors each load the regular Lato font from the app's assets and
 * apply it, skipping this when the view is shown in the layout editor's edit mode.
 */
package co.lanvevio.lanvevio.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class LatoRegularEditText extends AppCompatEditText {
  public LatoRegularEditText(Context context) {
    super(context);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  public LatoRegularEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  public LatoRegularEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      applyFont(getContext());
    }
  }

  /**
   * Every call creates a new Typeface from the asset; a wrong or missing asset name makes
   * createFromAsset throw.
   */
  public void applyFont(Context context) {
    Typeface font = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
    setTypeface(font);
  }
}
