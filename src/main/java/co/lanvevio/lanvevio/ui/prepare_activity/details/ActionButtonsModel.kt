/*
 * Binds a row of share, favourite, collection and benchmark buttons, each forwarding its click to
 * one of four optional lambdas on the model. bind reads the flags on every call and sets each
 * button's visibility. While isLoading, the share, favourite and collection buttons are gone;
 * otherwise each is shown or made invisible by its own flag. The benchmark button follows only
 * hasBenchmark. The last bound holder is kept for findBoundView, and unbind drops every click
 * listener so a recycled view cannot call the old lambdas.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.lottie.LottieAnimationView
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import app.navigation.avoidDoubleClick
import app.navigation.playThen
import app.navigation.setGone
import app.navigation.setInvisible
import app.navigation.setVisible
import holders.BaseHolder
import logging.Logger2

abstract class ActionButtonsModel : EpoxyModelWithHolder<ActionButtonsModel.ActionButtonsHolder>() {
    @JvmField var isLoading = false
    @JvmField var isTest = false
    @JvmField var isActivityBlocked = false
    @JvmField var displayFavorite = true
    @JvmField var isShareable: Boolean = false
    @JvmField var isShareBlocked: Boolean = false
    @JvmField var isFavorite: Boolean? = null
    @JvmField var isForCollections: Boolean? = null
    @JvmField var hasBenchmark: Boolean = false
    var firstAction: (() -> Unit)? = null
    var secondAction: (() -> Unit)? = null
    var thirdAction: (() -> Unit)? = null
    var fourthAction: (() -> Unit)? = null
    private var boundHolder: ActionButtonsHolder? = null

    override fun bind(holder: ActionButtonsHolder) {
        super.bind(holder).also {
            boundHolder = holder

            // A blocked activity gets a transparent container and no gradient overlay; otherwise
            // the alpha_3_2 background and the gradient are shown.
            holder.containerView.setBackgroundResource(if (isActivityBlocked) android.R.color.transparent else R.drawable.alpha_3_2)
            if (isActivityBlocked) holder.gradientView.setGone() else holder.gradientView.setVisible()

            if (!isLoading) {
                if (isShareable) {
                    holder.shareBlockLayout.featureType = BPMembershipFeatureType.sharePrivate
                    holder.shareBlockLayout.setVisible()
                    holder.shareBlockLayout.setOnClickListener {
                        holder.shareBlockLayout.avoidDoubleClick()
                        firstAction?.invoke()
                    }
                    // The model sets its own listener and switches internalClickEnabled off;
                    // firstAction still runs when the lock icon is visible.
                    holder.shareBlockLayout.internalClickEnabled = false
                    if (isShareBlocked) holder.shareLockView.setVisible() else holder.shareLockView.setGone()
                } else holder.shareBlockLayout.setInvisible()
                // The favourite button needs a known state (non-null) as well as displayFavorite.
                if (isFavorite != null && displayFavorite) {
                    holder.favBtn.setVisible()
                    // The !! holds because the check above ruled out null. The listener reads
                    // isFavorite again when tapped, and toggleFavorite does not flip the field, so
                    // a second tap before a new bind sees the same value.
                    updateFavoriteView(holder.favBtn, isFavorite!!)
                    holder.favBtn.setOnClickListener {
                        toggleFavorite(holder.favBtn, isFavorite!!, secondAction)
                    }
                } else holder.favBtn.setInvisible()
                if (isForCollections == true) {
                    holder.collectionBtn.setVisible()
                    holder.collectionBtn.setOnClickListener {
                        thirdAction?.invoke()
                    }
                } else holder.collectionBtn.setInvisible()
            } else {
                // Gone rather than invisible, so while loading these buttons take no space.
                holder.favBtn.setGone()
                holder.shareBlockLayout.setGone()
                holder.collectionBtn.setGone()
            }
            if (hasBenchmark) {
                holder.benchmarkBtn.setOnClickListener {
                    fourthAction?.invoke()
                }
                holder.benchmarkBtn.background.setTint(ContextCompat.getColor(holder.containerView.context, R.color.green_in))
                // The green_in tint and the paused benchmark animation are applied again on every
                // bind.
                holder.benchmarkBtn.findViewById<LottieAnimationView>(R.id.av_benchmark).pauseAnimation()
                holder.benchmarkBtn.setVisible()
            } else holder.benchmarkBtn.setInvisible()
        }
    }

    /**
     * Returns a view from the most recently bound holder, or null before any bind or when the id
     * is not in its layout.
     */
    fun findBoundView(@IdRes id: Int): View? = boundHolder?.containerView?.findViewById(id)


    override fun unbind(holder: ActionButtonsHolder) {
        super.unbind(holder).also {
            holder.favBtn.setOnClickListener(null)
            holder.shareBlockLayout.setOnClickListener(null)
            holder.collectionBtn.setOnClickListener(null)
            holder.benchmarkBtn.setOnClickListener(null)
        }
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemSpanCount: Int) =
        totalSpanCount

    inner class ActionButtonsHolder : BaseHolder() {
        val favBtn: LottieAnimationView by bind(R.id.favorite)
        val shareLockView: ImageView by bind(R.id.iv_share_lock)
        val shareBlockLayout: BlockedFrameLayout by bind(R.id.bfl_share)
        val gradientView: ImageView by bind(R.id.gradient)
        val collectionBtn: ImageView by bind(R.id.iv_collection)
        val benchmarkBtn: LinearLayout by bind(R.id.ll_benchmark_layout)
    }

    /**
     * When isFavorite is true, any running animation is cancelled and progress is reset to 0 at
     * once; when false, the animation plays forward. The callback runs after the view change in
     * both cases.
     */
    private fun toggleFavorite(
        view: LottieAnimationView,
        isFavorite: Boolean,
        favoriteChangeCallback: (() -> Unit)?
    ) {
        Logger2.log("handleFavoriteClick isFavorite = $isFavorite")
        if (isFavorite) {
            if (view.isAnimating()) view.cancelAnimation()
            view.progress = 0f
        } else view.playAnimation()
        favoriteChangeCallback?.invoke()
    }

    /**
     * Matches the view to isFavorite without restarting it. True jumps to progress 1 unless an
     * animation is running. False sets progress 0, but while animating, that reset is handed to
     * playThen instead of being applied at once.
     */
    private fun updateFavoriteView(view: LottieAnimationView, isFavorite: Boolean) {
        if (isFavorite) {
            if (!view.isAnimating()) view.progress = 1f
        } else if (view.isAnimating()) view.playThen {
            view.progress = 0f
        } else view.progress = 0f
    }
}
