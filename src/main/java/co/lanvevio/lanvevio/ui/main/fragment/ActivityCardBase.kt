/*
 * Provides the base Epoxy model for activity cards. bind stores the holder first. If the subclass
 * gives an animated icon, bind then shows a skeleton with that icon running. Next it binds the
 * activity, taken from the activity field or fetched by activityId from BPNetwork, and finally
 * applies optional vertical margins. bindActivity hides the skeleton, loads the thumbnail through
 * Glide and fills in the names, tag badges, blocked group, share-status groups and click
 * listeners. unbind clears the container listener and the share-status groups so a recycled row
 * starts clean.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.CallSuper
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.gating.AppUtils
import app.navigation.ViewUtils
import app.workout.engine.EngineType
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import co.lanvevio.lanvevio.ui.collections.collection_edit.CollectionEditItem
import co.lanvevio.lanvevio.ui.views.GlideOptions
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityProperties
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusType
import com.lanvevio.blazepodnetwork.model.BPContentTags
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import logging.Logger2

/**
 * Subclasses supply animatedIcon and formatTitle and choose the concrete holder type H, which must
 * extend ActivityCardHolderBase.
 */
abstract class ActivityCardBase<H : ActivityCardHolderBase> : EpoxyModelWithHolder<H>() {

    /**
     * When true, bind skips binding the activity but still runs the loading-icon and margin steps.
     */
    @JvmField
    var isBound = false
    /**
     * When set, bind uses this activity directly and does not look anything up by activityId.
     */
    var activity: BPActivity? = null

    /**
     * Called with the bound activity and the clicked view, from the card container and from the
     * three deleted-share views.
     */
    var itemClickListener: ((BPActivity, View) -> Unit)? = null

    /**
     * Only bind assigns this, and unbind leaves it in place, so showLoadingState and
     * hideLoadingState act on the most recently bound holder.
     */
    protected var holder: H? = null
        private set

    /**
     * An empty id means bind makes no lookup when activity is null.
     */
    var activityId: String = ""

    /**
     * Adds the activities_margin dimension above the card; false gives a top margin of 0.
     */
    @JvmField
    var hasTopPadding = false
    @JvmField
    var hasBottomPadding = false

    /**
     * When this is null, bind skips the skeleton and the icon, and the content views keep whatever
     * visibility they already had.
     */
    abstract val animatedIcon: AnimatedVectorDrawableCompat?

    protected open fun bindTitle(
        bpActivity: BPActivity,
        holder: ActivityCardHolderBase
    ) {
        // Called only for the DELETED share status. A missing creator becomes an empty string, so
        // the message is still formatted with both arguments.
        val displayName = bpActivity.properties.displayName
        val creatorName = bpActivity.properties.creator?.displayName ?: ""
        holder.sharedActivityDeletedInfo.text =
            holder.sharedActivityDeletedInfo.context.getString(
                R.string.activity_shared_removed,
                creatorName,
                displayName
            )

        // Handle clicks
        holder.sharedActivityDeletedInfo.setOnClickListener { view ->
            itemClickListener?.invoke(bpActivity, view)
            ViewUtils.avoidDoubleClick(view)
        }

        // The container and the dismiss button share the message's click behaviour, so a tap on
        // any of the three reaches itemClickListener.
        holder.sharedActivityDeletedContainer.setOnClickListener { view ->
            itemClickListener?.invoke(bpActivity, view)
            ViewUtils.avoidDoubleClick(view)
        }

        holder.xDeletedBtn.setOnClickListener { view ->
            itemClickListener?.invoke(bpActivity, view)
            ViewUtils.avoidDoubleClick(view)
        }
    }

    private fun bindActivity(
        holder: ActivityCardHolderBase,
        activity: BPActivity
    ) {
        // Reads this.holder, which bind stores before calling here, and replaces the loading state
        // shown while the icon runs.
        hideLoadingState()

        // The formatTitle result is used as the image path. The mapped engine matters only when
        // that path is null or empty and a built-in thumbnail is chosen.
        loadThumbnail(
            EngineType.Mapper.fromEngine(activity.engine),
            formatTitle(activity.properties),
            holder
        )

        holder.creatorName.text = activity.properties.creator?.displayName ?: ""

        holder.activityName.text = activity.properties.displayName

        updateTagBadges(activity.properties.contentTags, holder)

        // isBlocked is nullable, and null is treated like false, which hides the blocked group.
        if (activity.isBlocked == true) {
            ViewUtils.setVisible(holder.blockedActivityGroup)
        } else {
            ViewUtils.setGone(holder.blockedActivityGroup)
        }

        // The listener is replaced on every bind, and unbind sets it back to null.
        holder.container.setOnClickListener { view ->
            itemClickListener?.invoke(activity, view)
            ViewUtils.setupGestures(view)
            ViewUtils.avoidDoubleClick(view)
        }

        // The else branch covers every other status value and hides both indicator groups.
        when (activity.shareStatus) {
            BPActivityShareStatusType.UPDATED -> {
                // Each status shows only its own group. unbind hides both, so a reused row does not
                // keep the other one.
                ViewUtils.setVisible(holder.sharedActivityUpdatedIndicationGroup)
            }
            BPActivityShareStatusType.DELETED -> {
                ViewUtils.setVisible(holder.sharedActivityDeletedIndicationGroup)
                bindTitle(
                    activity,
                    holder
                )
            }
            else -> {
                ViewUtils.setGone(holder.sharedActivityUpdatedIndicationGroup)
                ViewUtils.setGone(holder.sharedActivityDeletedIndicationGroup)
            }
        }
    }

    /**
     * Each tag is checked on its own, so several badges can show together. For example, [NEW,
     * TRENDING] shows newTag and trendingTag and hides popularTag. A null list hides all three.
     */
    private fun updateTagBadges(contentTags: List<BPContentTags>?, holder: ActivityCardHolderBase) {
        if (contentTags?.contains(BPContentTags.NEW) == true) {
            ViewUtils.setVisible(holder.newTag)
        } else {
            ViewUtils.setGone(holder.newTag)
        }
        if (contentTags?.contains(BPContentTags.POPULAR) == true) {
            ViewUtils.setVisible(holder.popularTag)
        } else {
            ViewUtils.setGone(holder.popularTag)
        }
        if (contentTags?.contains(BPContentTags.TRENDING) == true) {
            ViewUtils.setVisible(holder.trendingTag)
        } else {
            ViewUtils.setGone(holder.trendingTag)
        }
    }

    /**
     * The order matters. The holder is stored before the icon starts because showLoadingState and
     * hideLoadingState read this.holder. Margins come last and run even when isBound is true.
     */
    @CallSuper
    override fun bind(holder: H) {
        super.bind(holder)
        this.holder = holder
        // The abstract property is read once, so the same instance is both shown and started.
        val icon = animatedIcon
        if (icon != null) {
            showLoadingState() // make sure this state is visible
            holder.skeletonAnim.setImageDrawable(icon)
            icon.start()
        }

        // Not bound yet: use the given activity, or look it up by its id
        if (!isBound) {
            if (activity != null) {
                bindActivity(holder, activity!!)
            } else if (activityId.isNotEmpty()) {
                // The lookup is synchronous and runs on the calling thread. If it returns null,
                // only a log line is written, and a skeleton shown above stays visible because
                // hideLoadingState is never reached.
                val mbpActivity = BPNetwork.instance.getActivityByIdSync(activityId)
                if (mbpActivity != null) {
                    bindActivity(holder, mbpActivity)
                } else {
                    Logger2.log("couldn't fetch activity $activityId from cache in home screen")
                }
            }
        }

        // Both flags are resolved on every bind. False gives 0, which also overwrites a margin
        // left by an earlier bind of the reused view.
        val topPadding = if (hasTopPadding)
            holder.itemView.resources.getDimensionPixelSize(R.dimen.activities_margin)
        else
            0

        val bottomPadding = if (hasBottomPadding)
            holder.itemView.resources.getDimensionPixelSize(R.dimen.activities_margin)
        else
            0

        ViewUtils.setMargins(holder.itemView, topPadding, bottomPadding)
    }

    /**
     * The returned string becomes the thumbnail path in bindActivity; null or empty is not
     * possible here, but an empty string selects the engine thumbnail.
     */
    abstract fun formatTitle(properties: BPActivityProperties): String


    /**
     * Special listener that stops the animated drawable when resource is loaded.
     */
    class StopDrawableListener(private val icon: AnimatedVectorDrawableCompat?) : com.bumptech.glide.request.RequestListener<Drawable> {
        /**
         * Both callbacks return false. Only onResourceReady stops the icon, so onLoadFailed leaves it running.
         */
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: com.bumptech.glide.request.target.Target<Drawable>, dataSource: com.bumptech.glide.load.DataSource,
            isFirstResource: Boolean
        ): Boolean {
            icon?.stop()
            return false
        }
    }

    /**
     * Content groups are set invisible rather than gone, so they keep their layout space while the
     * skeleton covers them.
     */
    protected fun showLoadingState() {
        // Does nothing until bind has stored a holder.
        holder?.apply {
            ViewUtils.setVisible(skeletonGroup)
            ViewUtils.setInvisible(nonSkeletonGroup)
            ViewUtils.setInvisible(contentTags)
        }
    }

    /**
     * The reverse of showLoadingState: the skeleton becomes gone and the content and tags become
     * visible.
     */
    protected fun hideLoadingState() {
        holder?.apply {
            ViewUtils.setGone(skeletonGroup)
            ViewUtils.setVisible(nonSkeletonGroup)
            ViewUtils.setVisible(contentTags)
        }
    }

    protected fun loadThumbnail(
        engine: EngineType?,
        path: String?,
        holder: ActivityCardHolderBase
    ) {
        // Clears any earlier Glide request on this ImageView first, so a load started for a
        // previous activity cannot finish into this card.
        Glide.with(holder.activityImage).clear(holder.activityImage)
        if (path.isNullOrEmpty()) {
            holder.activityImage.setImageResource(
                when (engine) {
                    EngineType.SEQUENCE -> R.drawable.thumb_sequence
                    EngineType.RANDOM -> R.drawable.thumb_random
                    EngineType.FOCUS -> R.drawable.thumb_focus
                    EngineType.HOME_BASE -> R.drawable.thumb_homebase
                    EngineType.ALL_AT_ONCE -> R.drawable.thumb_all_at_o
                    else -> 0
                }
            )
        } else {
            // A fresh placeholder is created for every load and handed to StopDrawableListener,
            // which stops it once the image arrives.
            val placeholder = AnimatedVectorDrawableCompat.create(holder.itemView.context, R.drawable.loading_thumbnail)

            // Handle upload_pending paths by finding the cached custom thumbnail file
            val actualPath = if (path.contains("upload_pending")) {
                val cachedThumbnail = MediaTypeDetector.findCachedFile(
                    holder.itemView.context,
                    activityId,
                    path
                )
                cachedThumbnail?.absolutePath ?: path
            } else {
                path
            }

            Glide.with(holder.activityImage)
                .load(actualPath)
                .placeholder(placeholder)
                .apply(GlideOptions.roundedCenterCrop)
                .listener(ActivityCardBase.StopDrawableListener(placeholder))
                .into(holder.activityImage)
            // Started only after the request is set up. It stops only on a successful load.
            placeholder?.start()
        }
    }

    @CallSuper
    override fun unbind(holder: H) {
        // Only the container listener is reset. The listeners set in bindTitle stay on their views
        // until the next DELETED bind.
        super.unbind(holder)
        // Reset the click listener and the shared-status indicators of the recycled row
        holder.container.setOnClickListener(null)
        ViewUtils.setGone(holder.sharedActivityUpdatedIndicationGroup)
        ViewUtils.setGone(holder.sharedActivityDeletedIndicationGroup)
    }

    protected fun applyTextSizes(holder: ActivityCardHolderBase) {
        // Only these two holder types are resized, and any other holder is left untouched. On a
        // tablet layout the badges get text size 10.4 and a 5dp top margin; otherwise they get 8
        // and 3dp.
        if (holder is ActivityInfoCardModel.ActivityInfoCardHolder || holder is CollectionEditItem.CollectionItemViewHolder) {
            val context = holder.itemView.context
            val isTablet = AppUtils.isTabletLayout(context)
            val textSize = if (isTablet) 10.4f else 8f
            val topMargin = if (isTablet) AppUtils.dpToPx(5f) else AppUtils.dpToPx(3f)
            holder.newTag.apply {
                setTextSize(textSize)
                ViewUtils.setMargins(this, topMargin = topMargin)
            }
            holder.popularTag.apply {
                setTextSize(textSize)
                ViewUtils.setMargins(this, topMargin = topMargin)
            }
            holder.trendingTag.apply {
                setTextSize(textSize)
                ViewUtils.setMargins(this, topMargin = topMargin)
            }

        }
    }
}
