/*
 * Checks the home screen's view model against the backend that ContentSession starts once for the
 * class. Refreshing must load the backend's content lists, which are keyed by list key, and the
 * pending marketing consent must be handed out once and then cleared. Each test signs in first and
 * gets the view model through ContentSession. It then waits with ContentSession.await until the
 * value that is posted asynchronously is there.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import co.lanvevio.lanvevio.ContentSession
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPContentList
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    companion object {
        /**
         * Runs once before any test of the class, so both tests talk to the same backend.
         */
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @Test
    fun homeListsTheBackendsActivitiesAndCollections() {
        ContentSession.signIn()
        val vm = ContentSession.viewModel(HomeViewModel::class.java)
        vm.refreshHomeScreenLists()
        val lists = ContentSession.await {
            // The success payload may come as an array or as a list, and both become a list.
            // Anything else gives null, which leaves await waiting, because the result below is
            // used as non-null.
            when (val data = (vm.getHomeScreenLists().value as? BPApiResponse.BPSuccess<*>)?.data) {
                is Array<*> -> data.toList()
                is List<*> -> data
                else -> null
            }?.filterIsInstance<BPContentList>()?.associateBy { it.key }
        }
        assertEquals(listOf("act-random", "act-sequence", "act-focus"), lists["featured"]!!.items.map { it.guid })
        assertEquals(listOf("col-warmup"), lists["collections_featured"]!!.items.map { it.guid })
        // The activity looked up by guid comes from the same backend data, so its display name is
        // the backend's.
        assertEquals("Random Reaction", BPNetwork.instance.getActivityByIdSync("act-random")!!.properties.displayName)
    }

    @Test
    fun theBackendsMarketingConsentIsOfferedOnce() {
        ContentSession.signIn()
        val vm = ContentSession.viewModel(HomeViewModel::class.java)
        val notice = ContentSession.await { vm.getPendingMarketingConsent() }
        assertEquals("Stay in touch", notice.headline)
        // A second read right after the first gives null, so the consent is offered once.
        assertEquals(null, vm.getPendingMarketingConsent())
    }
}
