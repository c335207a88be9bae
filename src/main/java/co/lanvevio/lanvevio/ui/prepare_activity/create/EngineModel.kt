/*
 * Describes one engine row for an Epoxy list: bind fills the CreateActivityEngineView from the
 * engine and sets its read-more state and animation, and unbind stops the animation when the row
 * leaves.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsDisplay
import co.lanvevio.lanvevio.ui.views.CreateActivityEngineView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

abstract class EngineModel() : EpoxyModelWithHolder<EngineModel.EngineHolder>() {
    @EpoxyAttribute
    var engine: ActivitySettingsDisplay? = null
    @EpoxyAttribute
    @JvmField
    var readMoreEnabled: Boolean = true
    @EpoxyAttribute
    @JvmField
    var expanded: Boolean = true

    override fun bind(holder: EngineHolder) {
        super.bind(holder)
        val agg = engine
        // With no engine set, the view is left as it was, read-more and animation included.
        if (agg != null) {
            holder.engineView.bindEngine(agg)
            holder.engineView.setReadMoreEnabled(readMoreEnabled)
            // Expanded rows stand still, and collapsed ones animate.
            if (expanded) {
                holder.engineView.stopAnimation()
            } else {
                holder.engineView.startAnimation()
            }
        }
    }

    override fun unbind(holder: EngineHolder) {
        super.unbind(holder)
        // Stopping here keeps a recycled view from carrying a running animation to its next row.
        holder.engineView.stopAnimation()
    }

    inner class EngineHolder() : BaseHolder() {
        val engineView: CreateActivityEngineView by bind(R.id.engineView)
    }
}
