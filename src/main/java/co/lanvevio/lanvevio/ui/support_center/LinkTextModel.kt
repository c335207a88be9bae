/*
 * Shows a no-results message in which one embedded phrase can be clicked. bind loads both strings
 * from resources, finds the phrase in the message, attaches linkSpan over that range, and enables
 * link movement so taps reach the span.
 */
package co.lanvevio.lanvevio.ui.support_center

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import androidx.appcompat.widget.AppCompatTextView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

abstract class LinkTextModel : EpoxyModelWithHolder<LinkTextModel.LinkTextHolder>() {

    var linkSpan: ClickableSpan? = null

    override fun bind(holder: LinkTextHolder) {
        val spannableString = SpannableString(holder.noResult.context.getString(R.string.no_search_results))
        val linkText = holder.noResult.context.getString(R.string.embedded_link_text)
        val substringRange = findSubstringRange(spannableString.toString(), linkText)
        spannableString.setSpan(linkSpan, substringRange.first, substringRange.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.noResult.text = spannableString
        // Without LinkMovementMethod, the TextView does not pass touches to the ClickableSpan.
        holder.noResult.movementMethod = LinkMovementMethod.getInstance()
    }

    // Start and end index of the first occurrence of subString in input
    private fun findSubstringRange(input: String, subString: String): Pair<Int, Int> {
        // For example, a 4-character phrase found at index 10 returns (10, 14). The end is
        // exclusive, which matches setSpan's end argument.
        val startIndex = input.indexOf(subString)
        val endIndex = startIndex + subString.length
        return Pair(startIndex, endIndex)
    }

    inner class LinkTextHolder : BaseHolder() {
        val noResult: AppCompatTextView by bind(R.id.no_result)
    }
}
