/*
 * Epoxy model for one player's row on the share card. It binds the name with the badge from
 * SharePlayerScore.cycleMode and fills a horizontal list of score cells through a fresh
 * ShareToSmPlayerController. When a beep test result is set, it shows a VO2 max and fitness block,
 * and that same switch sets the row height: wrap content with the block, the padding_75 dimension
 * without it.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.BeepTestResult
import holders.BaseHolder
import app.navigation.hide
import app.navigation.show
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.PlayerNameShareWinnerIndicationView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.math.RoundingMode

abstract class SharePlayerScoreModel : EpoxyModelWithHolder<SharePlayerScoreModel.SharePlayerScoreHolder>() {

    @EpoxyAttribute
    var shareModel: ShareToSmModel? = null

    @EpoxyAttribute
    var score: SharePlayerScore? = null

    @EpoxyAttribute
    var beepTestResult: BeepTestResult? = null

    /**
     * Assigning the params back, instead of only changing the height field, makes the view request
     * a new layout.
     */
    private fun setViewHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.also {
            it.height = height
        }
    }

    override fun bind(holder: SharePlayerScoreHolder) {
        super.bind(holder)
        // The name and score list are bound only when both score and shareModel's activityModel
        // are present.
        score?.let { sharePlayerScore ->
            shareModel?.activityModel?.let { engine ->
                holder.playerNameIndication.setData(sharePlayerScore.name, sharePlayerScore.cycleMode())
                holder.scoresList.apply {
                    // Each bind builds a new layout manager, controller and adapter, and
                    // requestModelBuild fills the list from the controller.
                    val gridLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    layoutManager = gridLayoutManager
                    val controller = ShareToSmPlayerController(sharePlayerScore, engine, shareModel?.activityType)
                    adapter = controller.adapter
                    controller.requestModelBuild()
                }
            }
        }
        beepTestResult?.let {
            setViewHeight(holder.itemView, ViewGroup.LayoutParams.WRAP_CONTENT)
            // VO2 max is shown to three decimals with half-even rounding: 42.1235 becomes 42.124
            // and 42.1225 becomes 42.122.
            holder.vo2Max.text = it.vo2Max?.toString()?.toBigDecimal()?.setScale(3, RoundingMode.HALF_EVEN).toString()
            holder.fitnessScore.text = it.result
            holder.benchmarkContainer.show()
        } ?: run {
            // Without a beep test result the row gets a fixed height and the block is hidden, so a
            // recycled row does not keep the earlier expanded state.
            setViewHeight(holder.itemView, holder.itemView.context.resources.getDimensionPixelSize(R.dimen.padding_75))
            holder.benchmarkContainer.hide()
        }
    }

    /**
     * Views are found by id through BaseHolder's bind delegate.
     */
    class SharePlayerScoreHolder : BaseHolder() {
        val playerNameIndication: PlayerNameShareWinnerIndicationView by bind(R.id.playerNameIndication)
        val scoresList: RecyclerView by bind(R.id.scoresList)
        val benchmarkContainer: LinearLayout by bind(R.id.benchmarkContainer)
        val vo2Max: TextView by bind(R.id.vo2Max)
        val fitnessScore: TextView by bind(R.id.fitnessScore)
    }
}
