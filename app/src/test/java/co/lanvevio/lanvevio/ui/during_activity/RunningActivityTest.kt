/*
 * Exercises the running screen opened from activity details with five connected pods. openRunning
 * signs in, fetches the activity act-run, opens its details and clicks the chosen start control.
 * It then binds a WorkoutService created by Robolectric and builds RunningActivity, giving the
 * caller a hook between create and start. Tests follow the workout through
 * RunningActivityViewModel's state LiveData and the recorded events, and end by pausing, stopping
 * and destroying both screens. texts and inWindow read the screen as a user sees it; the tall
 * qualifier lets long screens fit the window.
 */
package co.lanvevio.lanvevio.ui.during_activity

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.gating.AppUtils
import app.navigation.openActivityDetails
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.during_activity.taptostart_monitor.TapToStartMonitorFragment
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsActivity
import com.lanvevio.blazepodcore.services.PodsRun
import com.lanvevio.blazepodcore.services.WorkoutService
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import running.RunningActivityViewModel
import workout.WorkoutState

/**
 * Start on an activity opens the running screen; the workout runs on the pods to its end (paused and resumed on the
 * way), its scores are shown and saved. Start now counts down first, Start on hit waits for a pod's hit.
 */
@Config(qualifiers = "w400dp-h4000dp")
class RunningActivityTest : PodsRun() {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = ContentSession.useBackend()
    }

    /**
     * Collects the text of every TextView under view, depth first in child order, hidden or not;
     * views that are neither text nor groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The details screen's Start now (or Start on hit) opens the running screen, bound to the app's WorkoutService. */
    private fun openRunning(startControl: Int, onCreated: (RunningActivity) -> Unit = {}): List<ActivityController<out Activity>> {
        ContentSession.signIn()
        assertEquals(listOf(0, 1, 2, 3, 4), connect(0, 1, 2, 3, 4))
        // The cast expects a success; any other response throws ClassCastException here.
        val activity = runBlocking { BPNetwork.getInstance().getActivityById("act-run") } as BPApiResponse.BPSuccess<BPActivity>
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        home.openActivityDetails(activity.data)
        val detailsScreen = Robolectric.buildActivity(ActivityDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val details = detailsScreen.get()
        // Waits until the list holds more than one item, then scrolls to the last one so the start
        // control is created.
        val list = ContentSession.await { details.findViewById<RecyclerView>(R.id.rvActivity).takeIf { it.adapter!!.itemCount > 1 } }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        ContentSession.await { details.findViewById<View>(startControl) }.performClick()

        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(WorkoutService::class.java).create().get()
        // This is registered before RunningActivity is built, so any bindService to WorkoutService
        // connects to this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WorkoutService::class.java), service.onBind(null))
        // Only create runs here, so onCreated can attach observers before start and resume deliver
        // anything.
        val runningScreen = Robolectric.buildActivity(RunningActivity::class.java, shadowOf(details).nextStartedActivity).create()
        onCreated(runningScreen.get())
        // The running screen comes first and details second; tests read [0] and destroy both.
        return listOf(runningScreen.start().postCreate(null).resume().visible(), detailsScreen)
    }

    /**
     * Returns null until the view model has posted a state.
     */
    private fun state(running: RunningActivity) = ViewModelProvider(running)[RunningActivityViewModel::class.java].getStateLiveData().value

    /** Shown, and lying inside the window. */
    private fun inWindow(view: View) = view.isShown && view.height > 0 && Rect().let { view.getGlobalVisibleRect(it) && it.height() == view.height }

    @Test
    fun startedWorkoutRunsToSavedResult() {
        val screens = openRunning(R.id.tvStartNow)
        val running = screens[0].get() as RunningActivity
        // Waits up to 100 × 100 ms for the first pod to light.
        for (k in 0 until 100) if (pods.litPods().isEmpty()) idleFor(100)
        // Hits up to ten lights, stopping once W4 has been recorded.
        for (k in 0 until 10) if (!events.contains("W4")) {
            hitLit(if (k == 1) 1000 else 300, if (k == 1) -1 else 0)  // the 2nd light times out
            if (k == 2) {  // the logo pauses the workout and asks; keep going resumes it
                running.findViewById<View>(R.id.logo_image).performClick()
                // idleFor(0) runs the posted tasks, so the dialog fragment exists before it is
                // looked up.
                idleFor(0)
                ((running.supportFragmentManager.findFragmentByTag("AlertDialogFragment") as DialogFragment).dialog as AlertDialog)
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
        }
        idleFor(500)
        // W3 is not required; only W0, W1, W2 and W4 must appear.
        assertTrue(events.containsAll(listOf("W0", "W1", "W2", "W4")))

        // Takes the first player of the first cycle, of the first item, of the first score_history
        // entry that the backend saved.
        val player = ContentSession.fetch("v3/analytics/score_history").getAsJsonArray("score_history")[0].asJsonObject
            .getAsJsonArray("items")[0].asJsonObject.getAsJsonArray("cycles")[0].asJsonObject.getAsJsonArray("players")[0].asJsonObject
        assertEquals(listOf(5, 1), listOf(player["hits"].asInt, player["strikes"].asInt))
        // The mean is truncated to Int; for example, [300, 311] gives 305. It is then formatted
        // the same way the screen formats it.
        val avg = player.getAsJsonArray("reactionTimes").map { it.asLong }.average().toInt()
        val shown = texts(running.window.decorView).joinToString()
        // The trailing \n in each check ties the label and value to the end of a line.
        assertTrue(shown, shown.contains("Hits: 5\n") && shown.contains("Average time: ${AppUtils.formatSeconds(avg.toLong())} s\n"))
        // Read as a user reads them: no resource numbers, object dumps or field names.
        assertTrue(shown, listOf("2131\\d{6}", "@[0-9a-f]{6}", "(^|\n|, )[a-z][A-Za-z]*: ").none { Regex(it).containsMatchIn(shown) })
        // The results header: its end message (after asking the share, benchmark and highlights listeners), and its replay
        // control reaches the controller's listener (onShareRequested), which starts the workout again.
        assertTrue(shown, shown.contains("Let's see your results"))
        running.findViewById<View>(R.id.ivReplayBtn).performClick()
        idleFor(100)
        // Replay must bring the workout back to STARTED.
        assertEquals(WorkoutState.STARTED, state(running))
        screens.forEach { it.pause().stop().destroy() }  // leaving them releases the workout
    }

    /** Start now counts down over the screen; the overlay's pause holds the count and its resume goes on to the start. */
    @Test
    fun countdownPausesAndResumesFromItsOverlay() {
        // The paused guard makes the click happen once, even if the count emits 2 again after
        // resuming.
        var paused = false
        val screens = openRunning(R.id.tvStartNow) { running ->  // the user taps pause while the count first shows 2
            ViewModelProvider(running)[RunningActivityViewModel::class.java].getCountdownLiveData().observe(running) {
                // The click runs from within the observer, so the pause lands while 2 is on
                // screen.
                if (it == 2 && !paused) running.findViewById<View>(R.id.icon_bottom).performClick().also { paused = true }
            }
        }
        val running = screens[0].get() as RunningActivity
        idleFor(3000)
        // After 3 s of idling, the count must still be held at 2.
        assertEquals(WorkoutState.COUNTDOWN_PAUSED, state(running))
        val count = running.findViewById<TextView>(R.id.blur_splash_titleText)
        assertEquals("2", count.text.toString())
        val resume = running.findViewById<View>(R.id.icon_center)
        // Every part of the overlay must be shown and fully within the window.
        assertTrue(listOf(R.id.introView, R.id.icon_bottom).all { inWindow(running.findViewById(it)) } && inWindow(count) && inWindow(resume))
        resume.performClick()
        repeat(25) { idleFor(150) }  // the count goes on a tick a second
        // 25 × 150 ms = 3750 ms of idling, covering the rest of the count.
        assertEquals(WorkoutState.STARTED, state(running))
        screens.forEach { it.pause().stop().destroy() }
    }

    /** Start on hit waits for a pod's hit under the tap-to-start prompt, which opens the monitor. */
    @Test
    fun startOnHitWaitsForAHit() {
        val screens = openRunning(R.id.tvStartOnHitBtn)
        val running = screens[0].get() as RunningActivity
        idleFor(500)
        // Start on hit must wait for a hit, in WAITING_FOR_HIT, instead of starting.
        assertEquals(WorkoutState.WAITING_FOR_HIT, state(running))
        val prompt = running.findViewById<TextView>(R.id.next_text)
        assertTrue(inWindow(running.findViewById(R.id.introView)) && inWindow(prompt))
        prompt.performClick()
        idleFor(100)
        assertTrue(running.supportFragmentManager.findFragmentById(R.id.fragment_container) is TapToStartMonitorFragment)
        // Pod 2 is hit while the monitor is open, which must start the workout.
        pods.tap(2)
        idleFor(500)
        assertEquals(WorkoutState.STARTED, state(running))
        screens.forEach { it.pause().stop().destroy() }
    }
}
