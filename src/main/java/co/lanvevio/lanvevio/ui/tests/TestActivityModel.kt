/*
 * Binds one test card in an Epoxy list. When an activity is set, it loads the cover with Glide
 * over an animated skeleton placeholder, fills the name, type icon, tag badges and blocked
 * overlay, and wires the click callback. With no activity it plays a standalone skeleton animation
 * instead. Either way, the margins are then picked from the compact and wide flags and whether the
 * context is a tablet. The unbind step clears the click listener that bind installed.
 */
package co.lanvevio.lanvevio.ui.tests

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.GlideOptions

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPContentTags
import com.lanvevio.blazepodnetwork.model.BPTestType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import app.navigation.avoidDoubleClick
import app.navigation.gone
import extensions.playClickFeedback
import app.navigation.setMargins
import app.navigation.show
import holders.KotlinEpoxyHolder
import utils.isTablet

@EpoxyModelClass(layout = R.layout.view_holder_test)
abstract class TestActivityModel : EpoxyModelWithHolder<TestActivityModel.TestActivityHolder>() {
    /**
     * Null means the row is a loading placeholder and only the skeleton animation is shown.
     */
    @JvmField
    @EpoxyAttribute
    var activity: BPActivity? = null

    /**
     * Read only when choosing margins: on phones it shrinks the bottom margin.
     */
    @JvmField
    @EpoxyAttribute
    var compact: Boolean = false

    /**
     * Read only when choosing margins: on tablets it swaps which of the top and start margins gets
     * the end dimension.
     */
    @JvmField
    @EpoxyAttribute
    var wide: Boolean = false

    @EpoxyAttribute
    var clickListener: Function1<BPActivity, Unit>? = null

    @EpoxyAttribute
    var label: String = ""

    override fun bind(holder: TestActivityHolder) {
        super.bind(holder)
        activity?.let{
            // Hides the standalone skeleton, which a recycled holder may still show from the null
            // branch; the cover placeholder takes its place.
            holder.skeleton.gone()
            // The result can be null, so the later start and stop calls are null-safe.
            val skeleton = AnimatedVectorDrawableCompat.create(holder.cover.context,R.drawable.avd_animated_skeleton)
            Glide.with(holder.cover).load(it.properties.coverSmall)
                .placeholder(skeleton)
                .apply(GlideOptions.roundedCenterCrop)
                .listener(object : RequestListener<Drawable>{
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide apply its default failure handling to the
                        // target.
                        return false
                    }

                    // The skeleton animation runs until the cover is ready.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        skeleton?.stop()
                        // Returning false lets Glide still set the loaded drawable into the cover.
                        return false
                    }
                })
                .into(holder.cover)
            // Started after into(), so the placeholder is already attached to the cover.
            skeleton?.start()

            holder.tvName.text = it.properties.displayName
            // Resource 0 for any other test type clears the icon rather than leaving a recycled
            // one.
            holder.icon.setImageResource(
                when (it.testType) {
                    BPTestType.level -> R.drawable.ic_light_level_24dp
                    BPTestType.agility -> R.drawable.ic_light_agility_24dp
                    else -> 0
                }
            )

            // A null tag list counts as "no tag". Each badge is set both ways so recycled rows
            // never keep a stale badge.
            if (it.properties.contentTags?.contains(BPContentTags.NEW) == true) {
                holder.newTag.show()
            } else {
                holder.newTag.gone()
            }

            if (it.properties.contentTags?.contains(BPContentTags.POPULAR) == true) {
                holder.popularTag.show()
            } else {
                holder.popularTag.gone()
            }

            if (it.properties.contentTags?.contains(BPContentTags.TRENDING) == true) {
                holder.trendingTag.show()
            } else {
                holder.trendingTag.gone()
            }

            // A null isBlocked is treated like false, which hides the overlay.
            if (it.isBlocked == true) {
                holder.blockedGroup.show()
            } else {
                holder.blockedGroup.gone()
            }

            // The lambda captures the activity bound here, so each bind replaces the listener with
            // one for the current item.
            holder.itemView.setOnClickListener { view ->
                view.playClickFeedback()
                view.avoidDoubleClick()
                clickListener?.invoke(it)
            }

        }?: run {
            // Null branch: the drawable goes into the separate skeleton view. If creation fails,
            // that view's visibility is left unchanged.
            val skeleton = AnimatedVectorDrawableCompat.create(holder.itemView.context,R.drawable.avd_animated_horizontal_test_skeleton)

            skeleton?.let{
                holder.skeleton.show()
                holder.skeleton.setImageDrawable(it)
                it.start()
            }

        }
        // Example: on a compact phone row the bottom is item_margin_horizontal and the top and
        // start are best_score_start. On a wide tablet row the bottom is
        // item_margin_horizontal_end, the top is best_score_end and the start is best_score_start.
        holder.itemView.context.isTablet.let { isTablet ->

            val bottomMarginRes = if (compact && !isTablet) {
                R.dimen.item_margin_horizontal
            } else {
                R.dimen.item_margin_horizontal_end
            }

            val topMarginRes = if (isTablet && wide) R.dimen.best_score_end else R.dimen.best_score_start

            val startMarginRes = if (isTablet && !wide) R.dimen.best_score_end else R.dimen.best_score_start

            val resources = holder.itemView.context.resources
            holder.itemView.let {
                it.setMargins(
                    start = resources.getDimensionPixelSize(startMarginRes),
                    top = resources.getDimensionPixelSize(topMarginRes),
                    bottom = resources.getDimensionPixelSize(bottomMarginRes)
                )
            }
        }

    }

    override fun unbind(holder: TestActivityHolder) {
        super.unbind(holder)
        // Drops the callback so a recycled view does not invoke the listener of its previous
        // model.
        holder.itemView.setOnClickListener(null)
    }

    inner class TestActivityHolder : KotlinEpoxyHolder() {
        val tvName: TextView by bind(R.id.mtv_test_name)
        val icon: ImageView by bind(R.id.img_icon)
        val cover: ImageView by bind(R.id.item_activity_cover)
        /**
         * Standalone placeholder view, shown only while no activity is bound.
         */
        val skeleton: ImageView by bind(R.id.item_test_cover)
        val blockedGroup: Group by bind(R.id.blocked_group)
        val newTag: TextView by bind(R.id.new_tag)
        val popularTag: TextView by bind(R.id.popular_tag)
        val trendingTag: TextView by bind(R.id.trending_tag)
    }
}
