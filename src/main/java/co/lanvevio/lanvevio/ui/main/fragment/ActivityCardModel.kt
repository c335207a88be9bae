/*
 * Epoxy model for a small card that summarises one played workout. On every bind it puts an
 * animated loading icon in the thumbnail. While isBound is false, it also wires the card click,
 * fills thumbnail, start time, duration and name from workoutData, and shows or hides the score
 * button. Drawing and thumbnail loading come from ActivityCardBase, and unbind clears the card
 * click listener.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import app.activity.WorkoutSummary
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.lanvevio.blazepodnetwork.model.BPActivityProperties
import app.gating.AppUtils
import app.navigation.ViewUtils
import java.text.SimpleDateFormat
import java.util.Locale

@EpoxyModelClass(layout = R.layout.item_small_analytics_home)
abstract class ActivityCardModel : ActivityCardBase<ActivityCardModel.ActivityCardHolder>() {

    @EpoxyAttribute
    var workoutData: WorkoutSummary? = null

    @EpoxyAttribute
    @JvmField
    var hasBenchmark: Boolean = false

    /**
     * DoNotHash keeps a new listener instance from making Epoxy see the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var workoutListener: View.OnClickListener? = null

    /**
     * Receives the workout's scoreId, or an empty string when workoutData or its scoreId is null.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var scoreClickCallback: ((scoreId: String) -> Unit)? = null

    override fun unbind(holder: ActivityCardHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
    }

    override fun formatTitle(activityProperties: BPActivityProperties): String {
        return activityProperties.coverSmall ?: ""
    }

    /**
     * Builds a new drawable on each read and yields null until the model has a holder whose view
     * has a context.
     */
    override val animatedIcon: AnimatedVectorDrawableCompat? get() {
        holder?.itemView?.context?.let {
            return AnimatedVectorDrawableCompat.create(it, R.drawable.loading_activity_thumbnail)
        }
        return null
    }

    override fun bind(holder: ActivityCardHolder) {
        super.bind(holder)

        // Read once so the same drawable instance is both set on the image and started.
        val thumbnailDrawable = animatedIcon
        if (thumbnailDrawable != null) {
            this.showLoadingState()

            holder.activityImage.setImageDrawable(thumbnailDrawable)
            thumbnailDrawable.start()
        }
        // Click wiring and the data fields are skipped entirely while isBound is true.
        if (!isBound) {
            holder.container.setOnClickListener(workoutListener)

            workoutData?.let {
                this.hideLoadingState()

                this.loadThumbnail(it.engine, it.coverSmall, holder)

                it.startTime?.let { startTime ->
                    holder.timePlayed.text = SimpleDateFormat("hh:mm aa", Locale.US).format(startTime)
                }
                holder.duration.text = AppUtils.formatTimeHms(it.duration)
                holder.activityName.text = it.displayName

            }

            val scoreButton = holder.benchmark
            if (hasBenchmark) {
                ViewUtils.show(scoreButton)
                scoreButton.setOnClickListener {
                    notifyScoreClick(scoreButton)
                }
            } else {
                ViewUtils.hide(scoreButton)
            }
        }
    }

    private fun notifyScoreClick(view: View) {
        scoreClickCallback?.also {
            it(workoutData?.scoreId ?: "")
        }
    }

    class ActivityCardHolder : ActivityCardHolderBase() {

        val timePlayed by bindView<TextView>(R.id.timePlaced)

        val duration by bindView<TextView>(R.id.duration)

        val benchmark by bindView<ImageView>(R.id.score)
    }
}
