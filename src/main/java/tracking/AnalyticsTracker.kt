/*
 * A process-wide object that stores the values given at setup and the signed-in flag. It forwards
 * pod questions to AppHolder.manager and pod commands to PodsLog. Its answers about connected pods
 * come from the latest value of the engine's pods LiveData, so they reflect only what the engine
 * has published.
 */
package tracking

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import lighting.LightIntensity
import pod.bluetooth.AppHolder
import pods.PodsLog
import timber.log.Timber

/**
 * The app's side of the pods engine: setup hands it the log trees and the analytics tag
 * listener; it tracks whether a user is signed in and answers the questions the screens ask
 * about pods and permissions.
 */
object AnalyticsTracker {

    private var trees: List<Timber.Tree> = emptyList()
    private var tagListener: Any? = null

    /**
     * Volatile so a flag set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var signedIn = false

    fun setup(context: Context, trees: List<Timber.Tree>, tagListener: Any?) {
        this.trees = trees
        this.tagListener = tagListener
    }

    fun onUserSignedIn() {
        signedIn = true
    }

    fun onUserSignedOut() {
        signedIn = false
    }

    /**
     * The context is not used; the answer is the flag set by onUserSignedIn and onUserSignedOut,
     * and it is false until the first sign-in.
     */
    fun isSignedIn(context: Context): Boolean = signedIn

    /** Below Android 13 notifications need no runtime permission. */
    fun hasNotificationPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

    fun getPodsLiveData() = AppHolder.manager.podsLiveData

    fun isPodConnected(context: Context): Boolean =
        getPodsLiveData().value?.any { it.isConnected() } == true

    fun setLightIntensity(intensity: LightIntensity) = PodsLog.setLightIntensity(intensity)

    /**
     * Storing pod ids and the light and power commands are passed to PodsLog as they are.
     */
    fun getAutoConnectPodsList(): List<Int> = PodsLog.getAutoConnectPodsList()

    fun saveAutoConnectPodsList(podIds: List<Int>) = PodsLog.saveAutoConnectPodsList(podIds)

    fun turnOffAllPods() = PodsLog.turnOffAllPods()
}
