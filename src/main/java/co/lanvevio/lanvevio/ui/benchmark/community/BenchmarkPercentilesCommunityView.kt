/*
 * View that inflates an image-and-text layout; setup changes only the text, so the image stays
 * whatever the layout declares.
 */
package co.lanvevio.lanvevio.ui.benchmark.community

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ImageTextBinding

class BenchmarkPercentilesCommunityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        ImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    fun setup(value: String) {
        binding.textView.text = value
    }
}
