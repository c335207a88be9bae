/*
 * A plain value holder for one intro page; as a data class, two pages with equal fields are equal.
 * imageResId stays null unless an image is passed in.
 */
package co.lanvevio.lanvevio.ui.initial_flow.splash

import androidx.annotation.DrawableRes

/** One page of the splash intro: its text, and its image or, for the last page, the logo. */
data class IntroPagerItemData(
    val type: Type,
    val title: String,
    val subtitle: String,
    @DrawableRes val imageResId: Int? = null,
    val isLogo: Boolean = false
) {
    enum class Type {
        TYPE_FOLLOW_YOUR_INSTINCTS,
        TYPE_SETUP_PODS,
        TYPE_TRAIN,
        TYPE_TRACK,
        TYPE_SOCIAL_MEDIA,
        TYPE_BLAZEWALL
    }
}
