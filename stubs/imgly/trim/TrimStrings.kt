/* Stands in for the img.ly editor SDK's trim tool strings. */
package trim

object TrimStrings {
    @JvmField val toolName = co.lanvevio.lanvevio.R.string.pesdk_trimExport_title_name
}
