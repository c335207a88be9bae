/*
 * Covers collections end to end, plus one naming rule. The first test uses
 * AddToCollectionViewModel to create a collection holding act-random and to add act-focus. It then
 * edits the collection on CollectionScreenActivity by deleting one row, renaming it and saving,
 * and checks each change on the backend through ContentSession.fetch. The second test calls
 * isValidCollectionName on its own with edge inputs.
 */
package co.lanvevio.lanvevio.ui.collections

import co.lanvevio.lanvevio.ContentSession
import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.navigation.openCollection
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.collections.collection_screen.CollectionScreenActivity
import co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer.AddToCollectionViewModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class CollectionsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    /**
     * Reads the collection straight from the backend and returns its items' guid values in stored
     * order, so the assertions see what was saved rather than what the app holds.
     */
    private fun guids(id: String) = ContentSession.fetch("v4/content/collections/$id")
        .getAsJsonObject("collection").getAsJsonObject("contents").getAsJsonArray("items").map { it.asJsonObject["guid"].asString }

    @Test
    fun aCollectionIsCreatedAnActivityAddedAndRemoved() {
        ContentSession.signIn()
        val drawer = ContentSession.viewModel(AddToCollectionViewModel::class.java)
        // contentItemId is set before each call; the order of guids asserted below shows the first
        // item goes in with the new collection and the second is appended.
        drawer.contentItemId = "act-random"
        var created: String? = null
        // The callback records the id only on success, so a failed create makes await time out.
        drawer.createCollection("Morning") { ok, _, id -> if (ok) created = id }
        val id = ContentSession.await { created }
        drawer.contentItemId = "act-focus"
        var added: Any? = null
        // addContentToCollection is called from a coroutine in the view model's scope, and its
        // result is stored for await to pick up.
        drawer.viewModelScope.launch { added = drawer.addContentToCollection(id) }
        assertTrue(ContentSession.await { added } is BPApiResponse.BPSuccess<*>)
        assertEquals(listOf("act-random", "act-focus"), guids(id))

        // on the collection's screen its title opens the editor: a row's delete button drops that activity,
        // save (online) stores the list and the new name, and the collection shows again under that name
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val net = host.getSystemService(ConnectivityManager::class.java)
        // The screen's save runs only online here, so the host's active network is given the
        // internet capability before the screen opens.
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // The collection comes from BPNetwork's memory cache, filled by the calls above; !! fails
        // the test if it is not there.
        host.openCollection(BPNetwork.instance.getMemoryCacheCollection(id)!!)
        val screen = Robolectric.buildActivity(CollectionScreenActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.text4).performClick()
        ContentSession.idle()
        // Flag 1 is FIND_VIEWS_WITH_TEXT; the delete button sits under the same parent as the
        // matching row text.
        val row = ContentSession.await { ArrayList<View>().apply { screen.window.decorView.findViewsWithText(this, "Random Reaction", 1) }.firstOrNull() }
        (row.parent as View).findViewById<View>(R.id.iv_collection_delete_btn).performClick()
        screen.findViewById<EditText>(R.id.input1).setText("Evening")
        screen.findViewById<View>(R.id.edit_recycler_text).performClick()
        // text4 reading "Evening" shows that the save finished and the collection is shown again
        // under its new name.
        ContentSession.await { screen.findViewById<TextView>(R.id.text4)?.takeIf { it.text.toString() == "Evening" } }
        assertEquals(listOf("act-focus"), guids(id))
        assertEquals("Evening", ContentSession.fetch("v4/content/collections/$id").getAsJsonObject("collection")
            .getAsJsonObject("properties")["display_name"].asString)
    }

    @Test
    fun collectionNamesMustBeOneTo44VisibleCharacters() {
        val drawer = AddToCollectionViewModel()
        // "   " fails just like "", so blanks do not count as visible characters; 44 characters
        // pass and 45 fail.
        assertEquals(listOf(false, false, true, true, false),
            listOf("", "   ", "A", "x".repeat(44), "x".repeat(45)).map { drawer.isValidCollectionName(it) })
    }
}
