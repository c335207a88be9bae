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
import navigation.hide
import navigation.show
import java.text.SimpleDateFormat
import java.util.Locale

@EpoxyModelClass
abstract class ActivityCardModel : ActivityCardBase<ActivityCardModel.ActivityCardHolder>() {

    @EpoxyAttribute
    var activity: WorkoutSummary? = null

    @EpoxyAttribute
    @JvmField
    var clickable: Boolean = false

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var scoreClickCallback: ((scoreId: String) -> Unit)? = null

    /**
     * Clears the click listener so a recycled view doesn't fire for this card.
     */
    override fun unbind(holder: ActivityCardHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
    }

    override fun formatTitle(activityProperties: BPActivityProperties): String {
        return activityProperties.coverSmall ?: ""
    }

    /**
     * Null when the model has no holder with a context; bind then skips the loading animation.
     */
    override val animatedIcon: AnimatedVectorDrawableCompat? get() {
        holder?.itemView?.context?.let {
            return AnimatedVectorDrawableCompat.create(it, R.drawable.loading_activity_thumbnail)
        }
        return null
    }

    override fun bind(holder: ActivityCardHolder) {
        super.bind(holder)

        // Shows an animated placeholder first; loadCover below replaces it once the cover loads.
        val thumbnailDrawable = loadingDrawable()
        if (thumbnailDrawable != null) {
            this.resetIcon()

            holder.thumbnail.setImageDrawable(thumbnailDrawable)
            thumbnailDrawable.start()
        }
        // Hidden cards keep only the placeholder: no click, text, cover or score button.
        if (!hidden) {
            holder.container.setOnClickListener(clickListener)

            activity?.let {
                this.resetText()

                this.loadCover(it.engine, it.coverSmall, holder)

                it.startTime?.let { startTime ->
                    holder.timePlayed.text = SimpleDateFormat("hh:mm aa", Locale.US).format(startTime)
                }
                holder.duration.text = AppUtils.formatTimeHms(it.duration)
                holder.title.text = it.displayName

            }

            val scoreButton = holder.benchmark
            if (clickable) {
                scoreButton.show()
                scoreButton.setOnClickListener {
                    notifyScoreClick(scoreButton)
                }
            } else {
                scoreButton.hide()
            }
        }
    }

    private fun notifyScoreClick(view: View) {
        scoreClickCallback?.also {
            // Falls back to an empty id when there is no activity or score id.
            it(activity?.scoreId ?: "")
        }
    }

    class ActivityCardHolder : ActivityCardHolderBase() {

        val timePlayed by bindView<TextView>(R.id.timePlaced)

        val duration by bindView<TextView>(R.id.duration)

        val benchmark by bindView<ImageView>(R.id.score)
    }
}
