/* Stands in for the img.ly editor SDK's editor starter and permission requester (ly.img.android.pesdk.ui.activity). */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/** Starts the video editor with a settings list, for a result. */
class VideoEditorBuilder(activity: Activity) {
    private val editorIntent = VideoEditorIntent(activity)

    fun setSettingsList(settingsList: SettingsList): VideoEditorBuilder = apply { editorIntent.withSettingsList(settingsList) }

    fun startActivityForResult(activity: Activity, requestCode: Int) = editorIntent.startEditorForResult(activity, requestCode)
}

/** Asks a screen for permissions and passes the answer on when the screen reports it. */
object PermissionRequester {
    /** Told how a permission request ended. */
    interface PermissionResultCallback {
        fun permissionGranted()
        fun permissionDenied()
    }

    /** The screen that asks. */
    class ActivityHost(val activity: Activity)

    /** The permissions saving to the device needs. */
    @JvmField
    val PERMISSION_STORAGE: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private val pending = HashMap<Int, PermissionResultCallback>()
    private var nextCode = 0x1e00

    /** Keeps [callback] until the answer to its request code comes. */
    @Synchronized
    fun register(callback: PermissionResultCallback): Int {
        val code = nextCode++
        pending[code] = callback
        return code
    }

    fun requestPermissions(host: ActivityHost, permissions: Array<String>, callback: PermissionResultCallback) {
        host.activity.requestPermissions(permissions, register(callback))
    }

    /** The screen's answer to a request made here. */
    @JvmStatic
    fun onResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val callback = synchronized(this) { pending.remove(requestCode) } ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) callback.permissionGranted()
        else callback.permissionDenied()
    }
}
