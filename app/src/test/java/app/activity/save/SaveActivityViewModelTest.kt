/*
 * Runs the whole life of a user's own activity against the backend that ContentSession.useBackend
 * selects. A fetched activity sets up SaveActivityViewModel, whose name rule, filters and duration
 * are exercised before saveActivity2 creates a copy; the copy is fetched back and checked. It is
 * then reopened through openActivityDetails as SAVED_EDIT, and the save sheet reached from the
 * details list renames it on the backend. Finally ActivityDetailsViewModel loads the copy and
 * deletes it. Every wait goes through idleUntil.
 */
package app.activity.save

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity2.ActivityItem
import app.gating.ResultType
import app.navigation.openActivityDetails
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsActivity
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityType
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import di.DetailBarBinding
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import viewmodel.ActivityDetailsViewModel

/** Create an activity: an own copy is named, filtered, set, saved, edited on its details screen and deleted through the backend. */
@RunWith(RobolectricTestRunner::class)
class SaveActivityViewModelTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = ContentSession.useBackend()
    }

    /**
     * Turns a Boolean condition into the null-or-value form ContentSession.await takes: false
     * becomes null, so the wait goes on until done returns true.
     */
    private fun idleUntil(done: () -> Boolean) = ContentSession.await { done().takeIf { it } }

    @OptIn(DelicateCoroutinesApi::class)
    private fun fetch(id: String): BPActivity {
        // Runs on GlobalScope so the test thread stays free to wait; getCompleted is read only
        // after isCompleted is true, since it throws before completion.
        val call = GlobalScope.async { BPNetwork.getInstance().getActivityById(id, forceRefresh = true) }
        idleUntil { call.isCompleted }
        // Any response other than BPSuccess fails the test with a ClassCastException.
        return (call.getCompleted() as BPApiResponse.BPSuccess<BPActivity>).data
    }

    private fun save(viewModel: SaveActivityViewModel, isEdit: Boolean): String? {
        // The returned status stays null until the save finishes, then holds a result type paired
        // with an id.
        val status = viewModel.saveActivity2(RuntimeEnvironment.getApplication(), isEdit)
        idleUntil { status.value != null }
        assertEquals(ResultType.COMPLETED, status.value!!.first)
        // The second element is the saved activity's id; the caller unwraps it for a new activity.
        return status.value!!.second
    }

    @Test
    fun ownActivityIsSavedEditedAndDeleted() {
        ContentSession.signIn()
        val content = DetailBarBinding.graph.get(ContentRepository::class.java)
        val viewModel = DetailBarBinding.graph.get(SaveActivityViewModel::class.java)
        // The view model is set up from the backend's activity, and its filters arrive later; the
        // steps below need them.
        viewModel.setupActivity(ActivityItem(content, fetch("act-random")))
        idleUntil { viewModel.filtersLiveData.value != null }

        // Name rule: an empty name fails and 45 characters fail, while the eight characters of My
        // drill pass.
        viewModel.activity.properties.displayName = ""
        assertFalse(viewModel.isDisplayNameValid())
        viewModel.activity.properties.displayName = "x".repeat(45)
        assertFalse(viewModel.isDisplayNameValid())
        viewModel.activity.properties.displayName = "My drill"
        assertTrue(viewModel.isDisplayNameValid())
        // Filter 101 is selected; the saved copy must carry exactly this list.
        viewModel.selectedFilterIds = listOf(101)
        // The duration setting that depends on the activity-length choice is stepped once with
        // plus; the saved copy's fixed duration is then expected to be 35_000.
        viewModel.activity.settings.enumSettings[SettingType.TYPE_ACTIVITY_LENGTH_TYPE]!!.currentNumericDependents
            .single { it.type == SettingType.TYPE_DURATION }.plus()
        val id = save(viewModel, isEdit = false)!!
        val saved = fetch(id)
        assertEquals(35_000, ActivityItem(content, saved).settings.fixed["duration"])
        assertEquals("My drill", saved.properties.displayName)
        // A newly created copy comes back typed SAVED.
        assertEquals(BPActivityType.SAVED, saved.properties.type)
        assertEquals(listOf(101), saved.filters!!.toList())

        // Edited as the details screen's customize opens an own activity: its save sheet updates it.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A plain Activity serves only as the launcher; the intent it records is used to build the
        // details screen.
        home.openActivityDetails(ActivityItem(content, saved).toBPActivity().apply { properties.type = BPActivityType.SAVED_EDIT })
        val editScreen = Robolectric.buildActivity(ActivityDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Waits until the list has more than one row before looking for the save row.
        val rows = ContentSession.await { editScreen.findViewById<RecyclerView>(R.id.rvActivity).takeIf { it.adapter!!.itemCount > 1 } }
        // Measuring and laying out at 1080 by 8000 makes the RecyclerView create views for its
        // rows, so flSave can be found inside it.
        rows.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(8000, EXACTLY)); rows.layout(0, 0, 1080, 8000)
        rows.findViewById<View>(R.id.flSave).performClick()
        val sheet = ContentSession.await { editScreen.supportFragmentManager.fragments.filterIsInstance<SaveActivityFragment>().firstOrNull()?.view }
        // The new name goes into description_input, and clicking media_container submits it, as
        // the wait below for the backend's name shows.
        sheet.findViewById<TextView>(R.id.description_input).text = "My drill 2"
        sheet.findViewById<View>(R.id.media_container).performClick()
        // Each check fetches again, so the loop ends only when the backend itself reports the new
        // name.
        idleUntil { fetch(id).properties.displayName == "My drill 2" }

        val details = DetailBarBinding.graph.get(ActivityDetailsViewModel::class.java)
        details.loadActivity(fetch(id))
        var deleted: Boolean? = null
        // deleteActivity answers through its callback; deleted stays null until then, which is
        // what idleUntil waits on.
        details.deleteActivity(RuntimeEnvironment.getApplication(), details.activityModel) { deleted = it }
        idleUntil { deleted != null }
        assertEquals(true, deleted)
    }
}
