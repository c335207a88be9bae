/*
 * Box view that inflates a single-text layout; setup writes the given string into its only text
 * view and leaves the rest as inflated.
 */
package co.lanvevio.lanvevio.ui.benchmark.community

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.SingleTextBinding

class BenchmarkPercentilesBoxCommunityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        SingleTextBinding.inflate(LayoutInflater.from(context), this, true)

    fun setup(value: String) {
        binding.textView.text = value
    }
}
