/*
 * Holds what a message shows. The title is always set, while icon and btnText are resource ids
 * that stay null when the message has none; the theme defaults to DARK.
 */
package messages

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** What a message on screen says: its title, and optionally an icon and a button text. */
data class MessageContents(
    val title: String,
    @DrawableRes val icon: Int? = null,
    @StringRes val btnText: Int? = null,
    val theme: MessageTheme = MessageTheme.DARK
)

/** The look of a message: light or dark background. */
enum class MessageTheme {
    LIGHT,
    DARK
}
