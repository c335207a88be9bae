package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.activity.DeepLink
import app.activity.PlayerDemographics
import app.activity.ShareActivityDeepLink
import app.activity2.ActivityItem
import app.analytics.AnalyticsTracker
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork

abstract class BaseViewModel(
    @get:JvmName("userRepositoryValue") protected val userRepository: UserRepository
) : ViewModel() {

    protected open fun getUserRepository() = userRepository

    private val userStatus = userRepository.userDataLiveData

    fun openDeepLink(deepLink: DeepLink) {
        userRepository.setDeepLink(deepLink)
    }

    fun canProceedWithWorkout(context: Context): Boolean {
        // True only when tracking is enabled and supported, no item is active, and the item list
        // is non-empty.
        if (AnalyticsTracker.isEnabled() &&
                AnalyticsTracker.isSupported(context) &&
                AnalyticsTracker.getActiveCount() <= 0 &&
                !AnalyticsTracker.getItemsLiveData().value
                    .isNullOrEmpty()
        ) {
            val storedMap = userRepository.getPodsMap().orEmpty()
            // Then proceeds only if no item's hashCode maps to true in the stored map. If the
            // value is null by this second read, the result is true.
            return AnalyticsTracker.getItemsLiveData()
                .value
                ?.none { storedMap[it.hashCode()] == true } ?: true
        }
        return false
    }

    /**
     * Check if there is a deep link available.
     *
     * @return true if there is a deep link, false otherwise
     */
    fun hasDeepLink(): Boolean {
        return getDeepLink() != null
    }

    /**
     * This call only consumes the pending deep link.
     */
    fun refreshUserData() {
        userRepository.consumeDeepLink()
    }

    /**
     * Clears the stored settings (a shared activity's link) by setting null, and consumes the
     * pending deep link.
     */
    fun clearDeepLink() {
        userRepository.settings = null
        userRepository.consumeDeepLink()
    }

    /**
     * Get the pending deep link.
     *
     * @return The pending DeepLink object, or null if none exists
     */
    fun getDeepLink(): DeepLink? {
        return userRepository.pendingDeepLink
    }

    /**
     * Check if the device is connected to the internet.
     *
     * @return true if connected to the internet, false otherwise
     */
    fun isOnline(): Boolean {
        return BPNetwork.getInstance().hasInternetConnection()
    }

    /**
     * The guest player's items are left out, as are items without a playerDetails extra. A wrong
     * extra type throws ClassCastException. Keys keep engine order, and a repeated label keeps its
     * last entry.
     */
    fun getPlayerDetailsMap(activityItem: ActivityItem?): Map<String, PlayerDemographics> {
        return activityItem?.workoutModel?.getEngines()
            ?.flatMap { it.getItems() }
            ?.filter { userRepository.guestPlayer?.pid != it.getLabel() }
            ?.mapNotNull { item ->
                val playerDetails = item.getExtras()["playerDetails"] as PlayerDemographics?
                playerDetails?.let { item.getLabel() to it }
            }?.toMap(LinkedHashMap()) ?: LinkedHashMap()
    }

    fun getSettingsState(): ShareActivityDeepLink? {
        return userRepository.settings
    }

    fun getUserStatus() = userStatus
}
