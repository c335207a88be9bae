/*
 * An Epoxy model for a full-width card that shows an activity's name, its creator and its share,
 * like and play counts. On bind it picks a transparent or grey background, fills the text views
 * that ActivityCardHolder looks up, and hides each count view whose value is zero or missing.
 * Likes and plays are shortened through AppUtils.formatCompactCount before display.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.widget.TextView
import androidx.annotation.ColorRes
import app.gating.AppUtils
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import holders.BaseHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPCreator
import java.math.BigInteger

@EpoxyModelClass(layout = R.layout.item_activity_name)
internal abstract class ActivityCardModel : EpoxyModelWithHolder<ActivityCardModel.ActivityCardHolder>() {

    @EpoxyAttribute
    var activityName: String = ""

    @EpoxyAttribute
    var creator: BPCreator? = null

    @EpoxyAttribute
    var shareCount = 0

    @EpoxyAttribute
    var likes: Int = 0

    @EpoxyAttribute
    var plays: BigInteger? = null

    @EpoxyAttribute
    var activity: (() -> Unit)? = null

    @EpoxyAttribute
    @JvmField
    var transparent = false

    /**
     * Set to the holder on each bind and not read elsewhere in this class.
     */
    private var boundHolder: ActivityCardHolder? = null


    override fun bind(holder: ActivityCardHolder) {
        super.bind(holder)
        boundHolder = holder
        // The transparent flag picks the system transparent colour; otherwise the card gets the
        // grey loaded background.
        @ColorRes val backgroundColor = if (transparent) {
            android.R.color.transparent
        } else {
            R.color.bp_loaded_grey
        }

        holder.itemView.setBackgroundResource(backgroundColor)
        holder.activityName.text = activityName

        // When creator is null the creator text is not written, so a recycled holder keeps the
        // text from its previous bind.
        creator?.let {
            holder.creatorInfoView.text = it.fullName
        }

        val shareCountView = holder.shareCountLink
        // A count of zero or less hides the view and clears its click listener; any positive count
        // shows the number as plain digits.
        if (shareCount > 0) {
            ViewUtils.setVisible(shareCountView)
            shareCountView.text = shareCount.toString()
        } else {
            ViewUtils.setGone(shareCountView)
            shareCountView.setOnClickListener(null)
        }

        if (likes > 0) {
            ViewUtils.setVisible(holder.likes)
            // likes is widened to BigInteger so that likes and plays share one formatter.
            holder.likes.text = AppUtils.formatCompactCount(
                BigInteger.valueOf(likes.toLong()),
                holder.likes.context
            )
        } else {
            ViewUtils.setGone(holder.likes)
        }
        // plays is nullable, and null, zero and negative values all hide the view; the !! is
        // needed because a mutable var is not smart-cast after the null check.
        if (plays != null && plays!! > BigInteger.ZERO) {
            ViewUtils.setVisible(holder.plays)
            holder.plays.text = AppUtils.formatCompactCount(
                plays!!,
                holder.plays.context
            )
        } else {
            ViewUtils.setGone(holder.plays)
        }
    }

    override fun unbind(holder: ActivityCardHolder) {
        super.unbind(holder)
        holder.shareCountLink.setOnClickListener(null)
    }

    /**
     * Returning the full span count makes the card fill a whole row in a grid layout.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    /**
     * Each view is looked up by id through BaseHolder's bindView delegate.
     */
    internal inner class ActivityCardHolder: BaseHolder() {
        val activityName by bindView<TextView>(R.id.card_activity_name)
        val shareCountLink by bindView<TextView>(R.id.card_shares_count)
        val plays by bindView<TextView>(R.id.card_plays_count)
        val likes by bindView<TextView>(R.id.card_likes_count)
        val creatorInfoView by bindView<TextView>(R.id.card_creator_info)
    }
}
