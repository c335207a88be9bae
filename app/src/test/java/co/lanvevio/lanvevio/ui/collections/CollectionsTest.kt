package co.lanvevio.lanvevio.ui.collections

import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.ui.collections.collection_edit.CollectionEditViewModel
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
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    private fun guids(id: String) = ContentSession.fetch("v4/content/collections/$id")
        .getAsJsonObject("collection").getAsJsonObject("contents").getAsJsonArray("items").map { it.asJsonObject["guid"].asString }

    @Test
    fun aCollectionIsCreatedAnActivityAddedAndRemoved() {
        ContentSession.signIn()
        val drawer = ContentSession.viewModel(AddToCollectionViewModel::class.java)
        drawer.contentItemId = "act-random"
        var created: String? = null
        drawer.createCollection("Morning") { ok, _, id -> if (ok) created = id }
        val id = ContentSession.await { created }
        drawer.contentItemId = "act-focus"
        var added: Any? = null
        drawer.viewModelScope.launch { added = drawer.addContentToCollection(id) }
        assertTrue(ContentSession.await { added } is BPApiResponse.BPSuccess<*>)
        assertEquals(listOf("act-random", "act-focus"), guids(id))

        val edit = ContentSession.viewModel(CollectionEditViewModel::class.java)
        edit.bindCollection(BPNetwork.instance.getMemoryCacheCollection(id)!!)
        ContentSession.idle()
        edit.updateActivities(edit.activities.value!!.filter { it.guid != "act-random" })
        var saved: Boolean? = null
        edit.saveCollection { saved = it }
        assertEquals(true, ContentSession.await { saved })
        assertEquals(listOf("act-focus"), guids(id))
        assertEquals("Morning", ContentSession.fetch("v4/content/collections/$id").getAsJsonObject("collection")
            .getAsJsonObject("properties")["display_name"].asString)
    }

    @Test
    fun collectionNamesMustBeOneTo44VisibleCharacters() {
        val drawer = AddToCollectionViewModel()
        assertEquals(listOf(false, false, true, true, false),
            listOf("", "   ", "A", "x".repeat(44), "x".repeat(45)).map { drawer.isValidCollectionName(it) })
    }
}
