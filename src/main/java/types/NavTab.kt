/*
 * Each tab bundles its analytics position with its label and icon resources.
 */
package types

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.lanvevio.lanvevio.R

/** The main screen's bottom navigation tabs, in their order; id is the tab's position, as analytics numbers the tabs. */
enum class NavTab(val id: Int, @StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    /**
     * The ids follow the declaration order, so each equals its ordinal; a new tab keeps the
     * sequence by taking the next number.
     */
    HOME(0, R.string.tab_home, R.drawable.ic_tab_home),
    TESTS(1, R.string.tab_tests, R.drawable.ic_tab_tests),
    SCORES(2, R.string.tab_scores, R.drawable.ic_tab_scores),
    SETTINGS(3, R.string.tab_settings, R.drawable.ic_tab_settings),
    TRAINING_HUB(4, R.string.tab_training_hub, R.drawable.ic_tab_training_hub)
}
