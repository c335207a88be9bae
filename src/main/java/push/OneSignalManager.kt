/*
 * Wraps the OneSignal SDK's static entry points, so the rest of the app reaches the user,
 * notifications and in-app messages through one object. initialize hands the SDK its context and
 * app id. getInstance and getUser return the same user manager, one form for Java callers and one
 * for Kotlin callers.
 */
package push

import android.content.Context
import com.onesignal.OneSignal
import com.onesignal.inAppMessages.IInAppMessagesManager
import com.onesignal.notifications.INotificationsManager
import com.onesignal.user.IUserManager

/** The app's access to OneSignal push notifications and in-app messages. */
object OneSignalManager {

    /** The OneSignal user, whose tags the analytics set. */
    @JvmStatic
    fun getInstance(): IUserManager = OneSignal.User

    /** The OneSignal user of this device. */
    fun getUser(): IUserManager = OneSignal.User

    fun initialize(context: Context, appId: String) {
        OneSignal.initWithContext(context, appId)
    }

    fun getNotifications(): INotificationsManager = OneSignal.Notifications

    fun getInAppMessages(): IInAppMessagesManager = OneSignal.InAppMessages

    /** Ties the OneSignal user to the signed-in user's id. */
    fun setExternalUserId(uid: String) {
        // OneSignal.login attaches this external id to the device's OneSignal user; logout below
        // detaches it.
        OneSignal.login(uid)
    }

    /** Parts the device's OneSignal user from the signed-out user. */
    fun logout() {
        OneSignal.logout()
    }
}
