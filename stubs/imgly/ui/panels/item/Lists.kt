/* Stands in for list item roles of the img.ly editor SDK. */
package ui.panels.item

import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/** An item that answers to several ids. */
interface IdSelectable {
    fun ids(): List<String?>
}

/** An item that holds a list of its own items. */
interface WebLeaderboardListener {
    fun itemList(): DataSourceIdItemList
}
