/*
 * An Epoxy row that shows one score as text with two labels taken from string resources. The
 * fields are set before binding, and bind copies all three onto the holder's views each time the
 * row is bound.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

import android.widget.TextView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

abstract class BenchmarkScoreModel() : EpoxyModelWithHolder<BenchmarkScoreModel.BenchmarkScoreHolder>() {
    var scoreText: String = ""

    /**
     * This is a string resource id that goes straight to setText, so it must hold a real id before
     * bind runs.
     */
    var benchmarkLabelRes: Int = 0

    var scoreTypeLabelRes: Int = 0

    // The generated row model reads and writes the score under these names.
    fun getScoreValue(): String = scoreText
    fun setValueText(value: String) {
        scoreText = value
    }

    class BenchmarkScoreHolder : BaseHolder() {
        val scoreTypeLabel: TextView by bind(R.id.gray_score_text_view)
        val score: TextView by bind(R.id.score_text_view)
        val benchmarkLabel: TextView by bind(R.id.gym_line_text_view)

    }

    override fun bind(holder: BenchmarkScoreHolder) {
        super.bind(holder)
        holder.score.text= scoreText
        holder.scoreTypeLabel.setText(scoreTypeLabelRes)
        holder.benchmarkLabel.setText(benchmarkLabelRes)

    }
}
