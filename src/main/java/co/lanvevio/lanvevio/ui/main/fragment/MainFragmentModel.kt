/*
 * Pairs a ProfileAvatarType state with a nullable payload of any type.
 */
package co.lanvevio.lanvevio.ui.main.fragment

data class MainFragmentModel(
    val state: ProfileAvatarType,
    val data: Any?,
)
