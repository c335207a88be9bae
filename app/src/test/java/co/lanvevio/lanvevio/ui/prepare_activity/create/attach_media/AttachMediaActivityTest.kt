/*
 * Tests the attach media screen over a device gallery served by a test content provider, against
 * the backend started once for the class. openGallery registers that provider, grants the media
 * read permissions and opens the screen with the bundle the save screen would send. The first test
 * picks a photo and copies the returned list into SaveActivityViewModel. It then saves the
 * activity, runs MediaRepository's upload and reads the activity back to find the upload in its
 * media. The second test follows the edit button to the video editor's intent and checks that
 * building the editor throws its licence error.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.activity.save.SaveActivityViewModel
import app.activity2.ActivityItem
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.MediaRepository
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import di.DetailBarBinding
import ly.img.android.AuthorizationException
import ly.img.android.pesdk.ui.activity.VideoEditorActivity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import java.io.File
import java.util.UUID

/** Attach media: the gallery lists the device's photos (other files are left out), a picked photo
 * comes back to the save screen, and after the save it is compressed and uploaded to the activity;
 * the video editor, unlicensed, stops at its licence check. */
@RunWith(RobolectricTestRunner::class)
class AttachMediaActivityTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = ContentSession.useBackend()
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun fetch(id: String): BPActivity {
        val call = GlobalScope.async { BPNetwork.getInstance().getActivityById(id, forceRefresh = true) }
        return (ContentSession.await { call.takeIf { it.isCompleted } }.getCompleted() as BPApiResponse.BPSuccess<BPActivity>).data
    }

    /** Opens the attach screen as the save screen does, over a device gallery holding [files]. */
    private fun openGallery(vararg files: File): Pair<AttachMediaActivity, RecyclerView> {
        val app = RuntimeEnvironment.getApplication()
        // The provider answers every query with one "_data" column holding each given file's path,
        // whatever the uri, projection or selection. Its other operations change nothing.
        ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(arrayOf("_data")).apply { files.forEach { addRow(arrayOf(it.path)) } }
            override fun getType(u: Uri): String? = null
            override fun insert(u: Uri, v: ContentValues?): Uri? = null
            override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        // Granting both permissions lets the screen read the gallery without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val intent = Intent(app, AttachMediaActivity::class.java)
            .putExtra("key_bundle", bundleOf("selectedMedia" to ArrayList<AttachMediaViewModel.MediaItem>(), "activityGuid" to "act-random"))
        val screen = Robolectric.buildActivity(AttachMediaActivity::class.java, intent).setup().get()
        ContentSession.idle()
        // Finds the gallery as the first RecyclerView in the window, searching depth first.
        fun grid(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { grid(it) }
        val gallery = grid(screen.window.decorView)!!
        // Measuring and laying out creates the grid's item views, so getChildAt(0) is the first
        // item.
        gallery.measure(0, 0); gallery.layout(0, 0, 1080, 1920)
        return screen to gallery
    }

    @Test
    fun pickedPhotoIsAttachedAndUploaded() {
        // A provider's sign-in has a verified email, which the upload run requires.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-${UUID.randomUUID()}", null))
        ContentSession.idle()
        val app = RuntimeEnvironment.getApplication()
        // Writes a real 20 by 20 JPEG, so the gallery can treat the file as a photo and the upload
        // has an image to compress.
        val photo = File(app.filesDir, "pic.jpg").apply {
            outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val (screen, gallery) = openGallery(photo, File(app.filesDir, "notes.txt").apply { writeText("not an image") })
        assertEquals(1, gallery.adapter!!.itemCount) // notes.txt is not offered
        val saveModel = DetailBarBinding.graph.get(SaveActivityViewModel::class.java)
        // The save view model is set up with the fetched activity, and saveActivity2 below saves
        // from it.
        saveModel.setupActivity(ActivityItem(DetailBarBinding.graph.get(ContentRepository::class.java), fetch("act-random")))

        gallery.getChildAt(0).performClick()
        // The done button is found by its text, and it must be the only view with that text.
        ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, screen.getString(R.string.done), View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        val result = shadowOf(screen).resultIntent.getBundleExtra("key_bundle")!!
        @Suppress("UNCHECKED_CAST")
        saveModel.attachedMedia = result.getSerializable("selectedMedia") as ArrayList<AttachMediaViewModel.MediaItem>
        assertEquals(listOf(photo.path), saveModel.attachedMedia.map { it.url })

        val status = saveModel.saveActivity2(app, false)
        // The second value of the status pair is the saved activity's id, awaited until it is
        // non-null.
        val id = ContentSession.await { status.value }.second!!
        var finished: Boolean? = null
        // The upload reports through this callback. finished stays null until either method runs,
        // so await waits for it, and it is true only when the upload finished without a failure.
        DetailBarBinding.graph.get(MediaRepository::class.java).startUpload(app, object : MediaTypeDetector.UploadCallback {
            override fun onFinished(hadFailure: Boolean) { finished = !hadFailure }
            override fun onCancelled(hadFailure: Boolean) { finished = false }
        })
        assertTrue(ContentSession.await { finished })
        // The pending photo the activity was saved with is replaced by its upload.
        assertTrue(fetch(id).properties.media!!.single().url.endsWith("/$id/pic.jpg"))
    }

    @Test
    fun editorStopsAtItsLicenceCheck() {
        val clip = File(RuntimeEnvironment.getApplication().filesDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        val (screen, gallery) = openGallery(clip)
        gallery.getChildAt(0).findViewById<View>(R.id.btn_delete).performClick() // enlarge
        ContentSession.idle()
        val panel = screen.supportFragmentManager.fragments.filterIsInstance<AttachMediaFragment>().single()
        panel.requireView().findViewById<View>(R.id.thumbnail).performClick() // edit
        // The editor is started for a result, and its intent is reused to build the editor
        // directly.
        val editor = shadowOf(screen).nextStartedActivityForResult.intent
        // The refused licence ends the process once the garbage collector finalizes it (License.finalize);
        // the test JVM, which runs the other tests too, refuses an exit from a finalizer.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) {
                if (Thread.currentThread().stackTrace.any { it.methodName == "finalize" }) throw SecurityException("exit")
            }
        })
        // Setting up the editor runs its licence check, which throws here with the parse message
        // checked below.
        val refused = assertThrows(AuthorizationException::class.java) {
            Robolectric.buildActivity(VideoEditorActivity::class.java, editor).setup()
        }
        assertEquals("The license file could not be parsed.", refused.message)
    }
}
