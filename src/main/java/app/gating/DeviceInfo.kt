/*
 * Model and OS release come from android.os.Build; the build number is a fixed string.
 */
package app.gating

import android.os.Build

/** The device and the app build, as the support emails and the analytics report them. */
object DeviceInfo {
    fun deviceModel(): String = Build.MODEL

    fun osVersion(): String = Build.VERSION.RELEASE

    /** The build number that AppVersionProvider.withBuildSuffix appends to the version. */
    fun appBuild(): String = "425"
}
