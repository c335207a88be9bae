/*
 * Compact custom view that inflates an image-between-two-texts layout into itself and fills it
 * through one call.
 */
package co.lanvevio.lanvevio.ui.benchmark.community

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ImageWithTwoTextsBinding

class BenchmarkBoxCommunityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        ImageWithTwoTextsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The headline goes to the first text and the value to the second; iconId must be a drawable
     * resource id.
     */
    fun bindContent(headline: String, iconId: Int, value: String) {
        binding.firstText.text = headline
        binding.imageView.setImageResource(iconId)
        binding.secondText.text = value
    }
}
