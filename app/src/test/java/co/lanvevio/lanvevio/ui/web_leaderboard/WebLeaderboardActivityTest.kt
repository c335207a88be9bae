/*
 * Checks the web leaderboard screen against the backend. Its EDIT mode saves a title to the
 * backend's dynamic leaderboard config, and its CREATE mode shows a link and shares it. A helper
 * opens the screen the way the app does: a plain host activity calls startWebLeaderboard, and the
 * started intent is built into WebLeaderboardActivity. A second test uploads a logo through
 * LoginRepository and checks that a file next to the leaderboard folder survives.
 */
package co.lanvevio.lanvevio.ui.web_leaderboard

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.gating.ImageSaver
import app.navigation.startWebLeaderboard
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.LoginRepository
import di.DetailBarBinding
import java.io.File
import leaderboard.CollectionViewModel
import upload.UploadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Web leaderboard: its title is saved to the backend, and its link is shown and shared. */
@RunWith(RobolectricTestRunner::class)
class WebLeaderboardActivityTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = ContentSession.useBackend()
    }

    /**
     * The intent comes from startWebLeaderboard itself, so the screen gets the same extras as in
     * the app.
     */
    private fun open(type: CollectionViewModel): WebLeaderboardActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startWebLeaderboard(type)
        return Robolectric.buildActivity(WebLeaderboardActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get().also { ContentSession.idle() }
    }

    @Test
    fun titleIsSavedAndLinkIsShared() {
        ContentSession.signIn()
        val settings = open(CollectionViewModel.EDIT)
        // The subtitle is filled once the screen's data has loaded; typing starts only after that.
        ContentSession.await { settings.findViewById<TextView>(R.id.edit_subtitle_text).text.takeIf { it.isNotEmpty() } }
        settings.findViewById<EditText>(R.id.input).setText("Club board")
        // The save action is the title_text view inside included_item.
        val save = settings.findViewById<View>(R.id.included_item).findViewById<View>(R.id.title_text)
        // The save action is enabled once the input has text.
        assertTrue(save.isEnabled)
        save.performClick()
        // The title is read back from the backend's config, not from the screen.
        assertEquals("Club board", ContentSession.await { ContentSession.fetch("v3/leaderboard/dynamic/config")["title"]?.asString })

        val share = open(CollectionViewModel.CREATE)
        // Waits for the link to be shown, then keeps it to compare with what is shared.
        val link = ContentSession.await { share.findViewById<TextView>(R.id.lottie_progress_text_four).text.takeIf { it.isNotEmpty() } }
        share.findViewById<View>(R.id.layout_two).performClick()
        val chooser = shadowOf(share).nextStartedActivity
        // The shared text sits in the EXTRA_TEXT of the intent that the chooser wraps.
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(sent, sent.contains(link))
    }

    /** Uploading a logo clears its own temporary folder and leaves the app's other files. */
    @Test
    fun logoUploadKeepsTheAppsOtherFiles() {
        ContentSession.signIn()
        val app = RuntimeEnvironment.getApplication()
        // kept.txt is placed in the parent folder of the leaderboard folder, as a sibling of it.
        val kept = File(ImageSaver.getWebLeaderboardDir(app).parentFile, "kept.txt").apply { writeText("kept") }
        val logo = File(app.cacheDir, "logo.png").apply {
            // An 8 × 8 ARGB bitmap, written as PNG at quality 100, is the logo to upload.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The upload gives live data of its status; the empty lambda is its callback.
        val status = DetailBarBinding.graph.get(LoginRepository::class.java).uploadLeaderboardLogo(Uri.fromFile(logo), app) {}
        // Waits past STARTED; the final status must be SUCCESS.
        assertEquals(UploadStatus.SUCCESS, ContentSession.await { status.value?.takeIf { it != UploadStatus.STARTED } })
        // The cleanup after the upload touches only its own folder, so the sibling file still
        // exists.
        assertTrue(kept.exists())
    }
}
