package helpers

import android.os.Build

/** The device the app runs on, as the analytics tags report it. */
object DeviceInfo {
    fun getSystemVersion(): String = Build.VERSION.RELEASE
}
