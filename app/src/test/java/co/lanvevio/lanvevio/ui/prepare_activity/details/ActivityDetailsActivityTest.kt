package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation.openActivityDetails
import co.lanvevio.lanvevio.ContentSession
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Activity details: an activity from the backend opens in its details screen, which shows it. */
@RunWith(RobolectricTestRunner::class)
class ActivityDetailsActivityTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = ContentSession.useBackend()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun opensActivityFromBackend() {
        ContentSession.signIn()
        val call = GlobalScope.async { BPNetwork.getInstance().getActivityById("act-random") }
        idleUntil { call.isCompleted }

        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        home.openActivityDetails((call.getCompleted() as BPApiResponse.BPSuccess<BPActivity>).data)
        val details = Robolectric.buildActivity(ActivityDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idleUntil { texts(details.window.decorView).contains("Random Reaction") }
        assertFalse(details.isFinishing)
        assertTrue(texts(details.window.decorView).contains("Random Reaction"))
    }
}
