/*
 * One share property: missing flag, title resource, analytics tag, display order.
 */
package app.gating

data class ShareProperty(
    var isMissing: Boolean, val titleRes: Int, val analyticsTag: String, val displayOrder: Int
)
