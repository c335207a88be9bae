/*
 * Builds a one-player score history from JSON, opens ScoreHistoryActivity with it wrapped in
 * WorkoutSummary, and taps share. It waits for ShareToSmBottomSheet to appear under its tag. It
 * then checks that the sheet shows a rendered card and that its share button starts a chooser
 * wrapping an image/jpeg send intent with a stream URI.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.activity.WorkoutSummary
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryActivity
import com.google.gson.Gson
import com.lanvevio.blazepodnetwork.model.BPScoreHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Share a result: the score screen's share renders the result card to an image, and its sheet sends it. */
@RunWith(RobolectricTestRunner::class)
class ShareToSmTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = ContentSession.useBackend()
    }

    @Test
    fun resultImageIsRenderedAndShared() {
        ContentSession.signIn()
        // One cycle with one player, 12 hits and one reaction time gives the result card a single
        // set of figures to draw.
        val history = Gson().fromJson("""{"score_id":"s1","activity_id":"act-random","name":"Random Reaction",
            "cycles":[{"duration":30000,"players":[{"hits":12,"playerUserData":{"pid":"p1","name":"Noa"},"reactionTimes":[400]}]}],
            "engine":"random","created":0,"duration":30000,"settings":{"stations":1},"startTime":1700000000000,"activityType":"PREDEFINED"}""",
            BPScoreHistory::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), ScoreHistoryActivity::class.java)
            .putExtra("EXTRA_WORKOUT_DATA", WorkoutSummary(history))
        val activity = Robolectric.buildActivity(ScoreHistoryActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.imageThird).performClick()
        // The sheet's view exists only after its fragment transaction has run, so await idles
        // until the view is non-null.
        val sheet = ContentSession.await {
            activity.supportFragmentManager.findFragmentByTag(ShareToSmBottomSheet.TAG)?.view
        }
        assertNotNull(sheet.findViewById<ImageView>(R.id.gaugeImage).drawable) // the rendered card
        sheet.findViewById<View>(R.id.batGaugePercent).performClick() // Share
        // The chooser was started for a result; its own intent wraps the actual send intent in
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", send.type)
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
