/*
 * Binds one player's result row: name with winner indication, cue results, a step progress view
 * and an optional rep counter. Each bind pushes the model's attributes into the holder's views,
 * and both the steps view and the rep section have a show branch and a hide branch, so each bind
 * sets their visibility afresh.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.text.TextUtils
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils
import java.util.Locale

@EpoxyModelClass(layout = R.layout.item_visual_cues_player)
abstract class PlayerResultModel : EpoxyModelWithHolder<PlayerResultHolder>() {


    @EpoxyAttribute
    var playerName: String? = null

    @EpoxyAttribute
    var cues: Map<CueType, CueInfo>? = null

    @EpoxyAttribute
    var steps: MutableList<StepGroup>? = null

    @EpoxyAttribute
    var playerId = ""

    @EpoxyAttribute
    var rank = 0

    @EpoxyAttribute
    var stepsCount = 0

    @EpoxyAttribute
    var currentStep = 0

    @EpoxyAttribute
    open var repVisible = false

    @EpoxyAttribute
    var repValue = 0

    @EpoxyAttribute
    var repTarget = 0

    @EpoxyAttribute
    var winnerIndication: CycleMode = CycleMode.NONE


    override fun bind(holder: PlayerResultHolder) {
        holder.tvName.bind(playerName, winnerIndication)

        // Steps are rebound only when the view last held a different player id, so rebinding the
        // same player leaves its steps as they were; the new id is stored even when steps is null.
        if (!TextUtils.equals(holder.cuesResultsView.playerId, playerId)) {
            holder.cuesResultsView.playerId = playerId
            steps?.let { holder.cuesResultsView.bind(it) }
        }

        // Unlike steps, cues are pushed on every bind whenever they are present.
        cues?.let { holder.cuesResultsView.setCues(it) }

        if (stepsCount > 0) {
            holder.playerStepsView.bind(stepsCount, currentStep)
            ViewUtils.show(holder.playerStepsView)
        } else {
            ViewUtils.hide(holder.playerStepsView)
        }

        if (repVisible) {
            // With repTarget 10 and repValue 4, the target placeholder string is filled with 4 and
            // 10; with a target of 0 only "4" is shown.
            if (repTarget > 0) {
                holder.repValue.text =
                    String.format(Locale.US, holder.repValue.context.getString(R.string.rep__target_placeholder), repValue, repTarget)
            } else {
                holder.repValue.text = repValue.toString()
            }
            holder.repTitle.setText(R.string.activities_common__reps)
            ViewUtils.show(holder.layoutRep)
        } else {
            ViewUtils.hide(holder.layoutRep)
        }
    }

    open fun hideStepsView(holder: PlayerResultHolder) {
        ViewUtils.hide(holder.playerStepsView)
    }

}
