/*
 * Shows an HTML string in a classic TextView hosted inside Compose. The factory builds the view
 * once with its text appearance and text. Each update then re-applies the line limit and text, and
 * attaches a new pre-draw listener that reports through onEllipsized whether the text was cut off.
 */
package app.slider

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat

/***
 * Displays HTML formatted text
 */
@Composable
fun HtmlText(
    modifier: Modifier,
    htmlText: String,
    @StyleRes textAppearance: Int,
    maxLines: (() -> Int)? = null,
    onEllipsized: ((Boolean) -> Unit)? = null,
) {
    AndroidView(
        modifier = modifier,
        factory = { context -> createHtmlTextView(textAppearance, maxLines, htmlText, context) },
        update = { updateHtmlTextView(maxLines, htmlText, onEllipsized, it) },
    )
}

private fun createHtmlTextView(
    @StyleRes textAppearance: Int,
    maxLines: (() -> Int)?,
    htmlText: String,
    context: Context
) = TextView(context).apply {
    setTextAppearance(textAppearance)
    setHtmlText(maxLines, this, htmlText)
}

private fun updateHtmlTextView(
    maxLines: (() -> Int)?,
    htmlText: String,
    onEllipsized: ((Boolean) -> Unit)?,
    textView: TextView
) {
    setHtmlText(maxLines, textView, htmlText)

    // Reports once laid out whether the last line got ellipsized
    textView.viewTreeObserver.addOnPreDrawListener(
        EllipsisListener(textView, onEllipsized)
    )
}

private fun setHtmlText(
    maxLines: (() -> Int)?,
    textView: TextView,
    htmlText: String
) {
    if (maxLines != null) {
        // The limit is read from the lambda on each call, so a changed value takes effect on the
        // next update, while a null lambda keeps the view's current limit.
        textView.maxLines = maxLines()
    }

    // trim() removes leading and trailing whitespace from the parsed text, so it adds no blank
    // lines around the content.
    textView.text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
    textView.ellipsize = TextUtils.TruncateAt.END
}
