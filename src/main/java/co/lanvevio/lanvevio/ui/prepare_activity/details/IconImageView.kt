/*
 * An image view for icons: setResId shows the drawable fitted and centred over a black circle
 * background.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R

class IconImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  /**
   * Each call sets the scale type and background again, replacing any set elsewhere.
   */
  fun setResId(resId: Int) {
    setImageResource(resId)
    scaleType = ImageView.ScaleType.FIT_CENTER
    background = ContextCompat.getDrawable(context, R.drawable.black_circle_background)
  }
}
