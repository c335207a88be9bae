/*
 * Binds one player's row: the name, the pod colours, up to two win icons and up to four score
 * cells, and it hides the score cells that have no data. A global-layout listener sizes the name
 * once the title row has been measured. unbind resets every view, so Epoxy can reuse a holder for
 * a different player.
 */
package co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.benchmark.PlayerScoreModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode
import co.lanvevio.lanvevio.ui.views.PlayerColorsHexagonView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import kotlin.math.max
import app.navigation.gone
import app.navigation.visible

@EpoxyModelClass(layout = R.layout.benchmark_player_score)
abstract class PlayerScoreRowModel : EpoxyModelWithHolder<PlayerScoreRowModel.ScoreRowHolder>() {


    @EpoxyAttribute
    var player: PlayerScoreModel? = null

    /**
     * Slot constants are used both as score indices and as score counts in bind; fifthSlot is not
     * referenced.
     */
    private val primarySlot = 0
    private val secondSlot = 1
    private val thirdSlot = 2
    private val fourthSlot = 3
    private val fifthSlot = 4

    /**
     * Each bind registers a new layout listener; each one removes itself after its first measured
     * pass.
     */
    override fun bind(holder: ScoreRowHolder) {
        super.bind(holder)
        player?.let { player ->
            holder.titleContainer.run {
                // The name width depends on the measured sizes of sibling views, which only exist
                // after layout, so the width is set from a listener rather than directly here.
                viewTreeObserver.addOnGlobalLayoutListener(
                    ScoreRowLayoutListener(
                        view = this,
                        layout = this,
                        holder
                    )
                )
            }
            holder.tvPlayerName.text = player.name
            holder.podColorView.setColors(player.podColors)

            // Icons map WIN to a crown, TIE to a flag and PERSONAL_BEST to the personal-best
            // badge; any other mode gets resource id 0.
            player.winTypes.forEachIndexed { index, cycleMode ->
                val winIcon = when (cycleMode) {
                    CycleMode.WIN -> R.drawable.ic_crown_12
                    CycleMode.TIE -> R.drawable.ic_flag_filled_12_white
                    CycleMode.PERSONAL_BEST -> R.drawable.ic_personal_best
                    else -> 0
                }
                // The first win type fills the first icon, and every later one writes to the
                // second. With [WIN, PERSONAL_BEST], the crown goes first and the badge second;
                // with three types, the third replaces the second.
                when (index) {
                    0 -> {
                        holder.ivFirstWinnerIndication.visible()
                        holder.ivFirstWinnerIndication.setImageResource(winIcon)
                    }

                    else -> {
                        holder.ivSecondWinnerIndication.visible()
                        holder.ivSecondWinnerIndication.setImageResource(winIcon)
                    }
                }
            }


            // Each score fills its cell's headline from a string resource and its value text, then
            // shows the cell. Scores beyond the fourth are not displayed.
            player.scores.forEachIndexed { index, score ->
                when (index) {
                    primarySlot -> {
                        holder.scoreView1.findViewById<TextView>(R.id.tv_score_headline)
                            .text = holder.scoreView1.context.getString(score.headlineRes)
                        holder.scoreView1.findViewById<TextView>(R.id.tv_score_value).text = score.value
                        holder.scoreView1.visible()
                    }

                    secondSlot -> {
                        holder.scoreView2.findViewById<TextView>(R.id.tv_score_headline)
                            .text = holder.scoreView2.context.getString(score.headlineRes)
                        holder.scoreView2.findViewById<TextView>(R.id.tv_score_value).text = score.value
                        holder.scoreView2.visible()
                    }

                    thirdSlot -> {
                        holder.scoreView3.findViewById<TextView>(R.id.tv_score_headline)
                            .text = holder.scoreView3.context.getString(score.headlineRes)
                        holder.scoreView3.findViewById<TextView>(R.id.tv_score_value).text = score.value
                        holder.scoreView3.visible()
                    }

                    fourthSlot -> {
                        holder.scoreView4.findViewById<TextView>(R.id.tv_score_headline)
                            .text = holder.scoreView4.context.getString(score.headlineRes)
                        holder.scoreView4.findViewById<TextView>(R.id.tv_score_value).text = score.value
                        holder.scoreView4.visible()
                    }
                }

            }

            // Matches the score count against the slot constants: 1 hides cells 2 to 4, 2 hides
            // cells 3 and 4, and 3 hides cell 4. Four or more hides nothing.
            when (player.scores.size) {
                secondSlot -> {
                    holder.scoreView2.gone()
                    holder.scoreView3.gone()
                    holder.scoreView4.gone()
                }
                thirdSlot -> {
                    holder.scoreView3.gone()
                    holder.scoreView4.gone()
                }
                fourthSlot -> {
                    holder.scoreView4.gone()
                }
            }
        }
    }

    override fun unbind(holder: ScoreRowHolder) {
        // Every view bind may set is reset, so a reused holder shows nothing from a previous player.
        super.unbind(holder)
        with(holder) {
            tvPlayerName.text = null
            podColorView.setColors(emptyList())
            ivFirstWinnerIndication.gone()
            ivSecondWinnerIndication.gone()
            scoreView1.gone()
            scoreView2.gone()
            scoreView3.gone()
            scoreView4.gone()
        }
    }

    /**
     * Views are resolved lazily through BaseHolder's bindView by id from benchmark_player_score.
     */
    inner class ScoreRowHolder : BaseHolder() {
        val titleContainer: ConstraintLayout by bindView(R.id.title_container)
        val tvPlayerName: TextView by bindView(R.id.tv_player_name)
        val podColorView: PlayerColorsHexagonView by bindView(R.id.player_color_view)
        val indicationsContainer: LinearLayout by bindView(R.id.indications_container)
        val ivFirstWinnerIndication: ImageView by bindView(R.id.iv_first_winner_indication)
        val ivSecondWinnerIndication: ImageView by bindView(R.id.iv_second_winner_indication)
        val scoreView1: LinearLayout by bindView(R.id.score1)
        val scoreView2: LinearLayout by bindView(R.id.score2)
        val scoreView3: LinearLayout by bindView(R.id.score3)
        val scoreView4: LinearLayout by bindView(R.id.score4)
    }

    class ScoreRowLayoutListener(
        private val view: View,
        private val layout: ConstraintLayout,
        private val holder: ScoreRowHolder
    ): ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {

            // Waits for a pass with a real size, because earlier passes can report 0 and would
            // give a wrong width.
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Takes away the padding plus twice the wider of the icon container and the colour
                // view, keeping the name centred between equal margins. With width 400, padding 16
                // on each side, icons 40 and colours 48: 400 - 32 - 96 = 272.
                val maxWidth = layout.measuredWidth.minus(layout.paddingStart).minus(layout.paddingEnd)
                    .minus(max(holder.indicationsContainer.measuredWidth, holder.podColorView.measuredWidth).times(2))
                holder.tvPlayerName.run {
                    layoutParams = layoutParams.also {
                        it.width = maxWidth
                    }
                }
            }
        }
    }
}
