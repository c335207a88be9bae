/*
 * Epoxy model that fills a title and a message from string resource ids set before binding.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import android.widget.TextView

import co.lanvevio.lanvevio.R

import com.airbnb.epoxy.EpoxyModelWithHolder

import holders.BaseHolder

abstract class TitleMessageEpoxyModel : EpoxyModelWithHolder<TitleMessageEpoxyModel.TitleMessageHolder>() {

    /**
     * Each id is optional; when it is null, that view is skipped during bind.
     */
    var titleRes: Int? = null

    var messageRes: Int? = null

    var footerRes: Int? = null

    override fun bind(holder: TitleMessageHolder) {
        super.bind(holder)
        // A null id leaves the view's text as it was, so a recycled view can keep text from an
        // earlier bind.
        titleRes?.let { holder.titleView.setText(it) }
        messageRes?.let { holder.messageView.setText(it) }
    }

    inner class TitleMessageHolder : BaseHolder() {
        val titleView: TextView by bindView(R.id.text_title)
        val messageView: TextView by bindView(R.id.text_message)
    }
}
