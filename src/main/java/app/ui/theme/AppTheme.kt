package app.ui.theme

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextAlign

/** The theme enum under the name the compiled theme code (Theme.kt) gives it. */
typealias AppTheme = Theme

/** Opens a replaceable group under [key], as the Compose compiler does around a conditional branch. */
fun Composer.beginGroup(key: Int) = startReplaceGroup(key)

/** Closes the group opened last by [beginGroup]. */
fun Composer.endGroup() = endReplaceGroup()

/** A boxed text alignment as the compiled singletons pass it on. */
fun TextAlign.rawValue(): TextAlign = this
