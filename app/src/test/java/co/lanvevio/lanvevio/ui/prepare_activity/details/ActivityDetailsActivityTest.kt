/*
 * Opens an activity from the backend in its details screen the way the app does, through
 * openActivityDetails from a host activity, and waits until its name is shown. The second test
 * connects five simulated pods and raises the Pods setting with its row's plus button. It then
 * picks a different colour in the colour dialog and checks that Start hands both changes to the
 * running screen through the workout stored in UserRepository. Rows are found by their text or by
 * their Epoxy model, and each change is awaited until the screen shows it.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.navigation.openActivityDetails
import avatar.AvatarStrokeStyle
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.during_activity.RunningActivity
import co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.SettingsDeleteDialog
import co.lanvevio.lanvevio.ui.prepare_activity.settings.SettingsColorsEpoxyModel
import co.lanvevio.lanvevio.ui.views.PodColorView
import com.airbnb.epoxy.EpoxyViewHolder
import com.lanvevio.blazepodcore.services.PodsRun
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import di.DetailBarBinding
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import viewmodel.ActivityDetailsViewModel

/** Activity details: an activity from the backend opens in its details screen, which shows it. */
@RunWith(RobolectricTestRunner::class)
class ActivityDetailsActivityTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = ContentSession.useBackend()
    }

    /**
     * Waits until done() holds; takeIf turns false into null, which await does not return.
     */
    private fun idleUntil(done: () -> Boolean) = ContentSession.await { done().takeIf { it } }

    /**
     * Collects every TextView text under view, depth first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun openDetails(): ActivityDetailsActivity {
        ContentSession.signIn()
        // The activity is fetched first because openActivityDetails takes the activity object, not
        // its id.
        val call = GlobalScope.async { BPNetwork.getInstance().getActivityById("act-random") }
        idleUntil { call.isCompleted }
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        home.openActivityDetails((call.getCompleted() as BPApiResponse.BPSuccess<BPActivity>).data)
        // The details screen is built from the intent the host started, so it gets the real
        // extras.
        val details = Robolectric.buildActivity(ActivityDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The screen loads asynchronously and counts as open once the activity's name appears
        // among its texts.
        idleUntil { texts(details.window.decorView).contains("Random Reaction") }
        return details
    }

    @Test
    fun opensActivityFromBackend() {
        val details = openDetails()
        assertFalse(details.isFinishing)
        assertTrue(texts(details.window.decorView).contains("Random Reaction"))
    }

    /** Settings changed on the screen (a row's plus button, a player's colour dialog) show there and are in the workout that Start hands to the running screen. */
    @Test @Config(qualifiers = "h3000dp")
    fun changedSettingShowsAndIsKeptWhenWorkoutStarts() {
        // This class does not extend PodsRun, so an anonymous one sets up the pod simulation here
        // and connects pods 0 to 4 before the screen opens.
        object : PodsRun() {}.apply { setUp(); connect(0, 1, 2, 3, 4) }
        val details = openDetails()
        // The setting is read from the screen's own view model, so the expected text is whatever
        // the model shows after the click, not a fixed number.
        val pods = ViewModelProvider(details)[ActivityDetailsViewModel::class.java].activityModel.settings.numericSettings[SettingType.TYPE_PODS]!!
        val list = details.findViewById<RecyclerView>(R.id.rvActivity)
        // row and shown are lambdas so that each call looks the row up again among the list's
        // current children. Only laid-out rows are children, and the tall configuration gives the
        // list room for them.
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvName)?.text == "Pods" } }
        val shown = { row().findViewById<TextView>(R.id.tvValue).text.toString() }
        val before = shown()
        row().findViewById<View>(R.id.plusBtn).performClick()
        // displayValue is read straight after the click, before the list has redrawn, so the model
        // changes at once while the row catches up later.
        val changed = pods.displayValue
        assertNotEquals(before, changed)
        idleUntil { shown() == changed }
        assertEquals(changed, shown())
        // The colour row is found by its Epoxy model class rather than by text.
        val colorRow = { list.children.first { (list.getChildViewHolder(it) as EpoxyViewHolder).model is SettingsColorsEpoxyModel } }
        val color = { (colorRow().findViewById<ViewGroup>(R.id.color_list_view).getChildAt(0) as PodColorView).color }
        // Picks a colour that differs from the first player's current one: green through option_2
        // if it is blue, otherwise blue through option_1.
        val (picked, box) = if (color() == AvatarStrokeStyle.BLUE) AvatarStrokeStyle.GREEN to R.id.option_2 else AvatarStrokeStyle.BLUE to R.id.option_1
        colorRow().findViewById<View>(R.id.container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the row opens the dialog registered under SettingsDeleteDialog.getTag().
        val dialog = details.supportFragmentManager.findFragmentByTag(SettingsDeleteDialog.getTag())!!.requireView()
        dialog.findViewById<View>(box).performClick()
        dialog.findViewById<View>(R.id.text_nine).performClick() // Done
        idleUntil { color() == picked }
        details.findViewById<View>(R.id.tvStartNow).performClick()
        assertEquals(RunningActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
        // Start stores the current activity in UserRepository, and its workout model is what the
        // running screen gets.
        val workout = DetailBarBinding.graph.get(UserRepository::class.java).getCurrentActivity()!!.workoutModel!!
        // The raised Pods value becomes the first engine's rangeMin.
        assertEquals(changed.toInt(), workout.engines[0].rangeMin)
        assertEquals(30_000, workout.engines[0].unit.duration) // the default 30 s, not 500 min
        // The first item's choices hold only the colour picked in the dialog.
        assertEquals(listOf(picked), workout.engines[0].items[0].choices)
    }
}
