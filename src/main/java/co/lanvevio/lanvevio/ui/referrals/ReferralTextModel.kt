package co.lanvevio.lanvevio.ui.referrals

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.v_2
import holder.BaseHolder

abstract class ReferralTextModel : v_2<ReferralTextModel.TextHolder>() {

    var title: String? = null
    var body: String? = null

    override fun O4(holder: TextHolder) {
        super.O4(holder)
        // A null title or body skips its assignment. The body HTML is rendered in compact mode and
        // trimmed of surrounding whitespace.
        title?.let { holder.tvTitle.text = it }
        // Item body with spanned html.
        body?.let { body ->
            holder.tvBody.text = HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
        }
    }


    class TextHolder : BaseHolder() {
        val tvTitle by bind<AppCompatTextView>(R.id.tvTitle3)
        val tvBody by bind<AppCompatTextView>(R.id.tvBody2)
    }
}
