/* Stands in for the img.ly editor SDK's transform tool strings. */
package transform

object TransformStrings {
    @JvmField val toolName = co.lanvevio.lanvevio.R.string.pesdk_transformsTool_name
}
