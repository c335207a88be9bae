/*
 * The picker reads colorOrDefault to start and passes each pick back through selectColor with
 * persist.
 */
package settings

import avatar.AvatarStrokeStyle

/** A color picker's host: the color to show first, and where a picked color goes. */
interface ColorSettingsHost {
    val colorOrDefault: AvatarStrokeStyle

    fun selectColor(color: AvatarStrokeStyle, persist: Boolean)
}
