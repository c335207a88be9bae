/*
 * bind writes the title and puts the tap listener on the whole row. unbindView removes that
 * listener, so a recycled row does not keep the old tap. The holder finds the title view by its id
 * within the row.
 */
package co.lanvevio.lanvevio.ui.support_center

import android.view.View
import android.widget.TextView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

/**
 * Epoxy row for one FAQ category of the support center: its title; a tap on the row opens the
 * category. FaqCategoryModel2 adds the builder setters.
 */
abstract class FaqCategoryModel : EpoxyModelWithHolder<FaqCategoryModel.FaqCategoryHolder>() {

    /**
     * The JVM getter is named getTitle rather than getCategoryTitle.
     */
    @get:JvmName("getTitle")
    var categoryTitle: String? = null
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: FaqCategoryHolder) {
        holder.title.text = categoryTitle
        holder.itemView.setOnClickListener(clickListener)
    }

    open fun unbindView(holder: FaqCategoryHolder) {
        holder.itemView.setOnClickListener(null)
    }

    inner class FaqCategoryHolder : BaseHolder() {
        val title: TextView by bind(R.id.title)
    }
}
