/*
 * Epoxy row for one referral text item: title and body are set through the update methods, and
 * bind copies them into the holder's two text views, with the body parsed as HTML.
 */
package co.lanvevio.lanvevio.ui.referrals

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

abstract class ReferralTextModel : EpoxyModelWithHolder<ReferralTextModel.Holder>() {

    var title: String? = null
        private set
    var body: String? = null
        private set

    fun updateTitle(value: String?) {
        title = value
    }

    fun updateBody(value: String?) {
        body = value
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        // A null title or body skips the assignment, so that view keeps whatever text it already
        // had.
        title?.let { holder.tvTitle.text = it }
        // Item body with spanned html.
        body?.let { body ->
            holder.tvBody.text = HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
        }
    }


    /**
     * Both views are looked up by id through BaseHolder's bind delegate.
     */
    class Holder : BaseHolder() {
        val tvTitle by bind<AppCompatTextView>(R.id.tvTitle3)
        val tvBody by bind<AppCompatTextView>(R.id.tvBody2)
    }
}
