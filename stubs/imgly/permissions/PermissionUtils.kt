/* Stands in for the img.ly editor SDK's permission helper. */
package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ly.img.android.pesdk.ui.activity.ActivityConfig
import ly.img.android.pesdk.ui.activity.PermissionRequester

/** Checks and asks for runtime permissions. */
object PermissionUtils {
    /** Told how a permission request ended. */
    interface PermissionListener {
        fun permissionGranted()
        fun permissionDenied()
    }

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun checkAll(context: Context, permissions: Array<String>): Boolean = permissions.all { isGranted(context, it) }

    /** Asks [delegator]'s screen for [permissions]; the answer reaches [listener] through PermissionRequester.onResult. */
    @JvmStatic
    fun request(delegator: ActivityConfig.PermissionRequester, permissions: Array<String>, listener: PermissionListener) {
        val requestCode = PermissionRequester.register(object : PermissionRequester.PermissionResultCallback {
            override fun permissionGranted() = listener.permissionGranted()
            override fun permissionDenied() = listener.permissionDenied()
        })
        delegator.requestPermissions(permissions, requestCode)
    }
}
