/*
 * Exposes one composable lambda that shows PlayerUserData with the drawer class's simple name as
 * title and an elevation of 2.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer

import androidx.compose.runtime.Composable
import slider.PlayerUserData

object AddToCollectionComposables {

    val collectionsDrawerContent: @Composable () -> Unit = {
        PlayerUserData.show(
            title = AddToCollectionDrawer::class.java.simpleName,
            elevation = 2f
        )
    }

}
