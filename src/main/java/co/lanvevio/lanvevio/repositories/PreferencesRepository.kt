/*
 * Turns the seen-items document into a one-way ready flag and forwards onboarding, tooltip and
 * benchmark queries to AppPreferences. Onboarding goes through the haptic-feedback preference,
 * while the tooltip and benchmark calls both use the pop-benchmarks preference.
 */
package co.lanvevio.lanvevio.repositories

import androidx.lifecycle.MutableLiveData

class PreferencesRepository(
    private val seenItemsRepository: SeenItemsRepository,
    private val sharedPrefsHelper: AppPreferences,
) {
    private var seenItemsPreferences: Map<String, Boolean>? = null
    private val preferencesLiveData = MutableLiveData<Boolean>().apply { value = false }

    init {
        loadSeenItems()
    }

    private fun loadSeenItems() {
        seenItemsRepository.getSeenItemsLiveData().observeForever { items ->
            updateSeenPreferences(items)
        }
    }

    private fun updateSeenPreferences(items: SeenItems?) {
        seenItemsPreferences = items?.preferences
        // The flag only goes from false to true; a later null value, such as on logout, clears
        // seenItemsPreferences but leaves the flag set.
        if (seenItemsPreferences != null && preferencesLiveData.value != true) {
            preferencesLiveData.value = true
        }
    }

    fun setOnboardingSeen(value: Boolean){
        sharedPrefsHelper.setHapticFeedbackEnabled(value)
    }

    fun isOnboardingSeen(): Boolean {
        return sharedPrefsHelper.isHapticFeedbackEnabled()
    }

    fun setTooltipSeen(value: Boolean){
        sharedPrefsHelper.setPopBenchmarks(value)
    }

    fun isTooltipSeen(): Boolean {
        return sharedPrefsHelper.isPopBenchmarksEnabled()
    }

    /** The benchmark pops up after a test (the user's "pop benchmarks" preference). */
    fun areBenchmarksEnabled(): Boolean = sharedPrefsHelper.isPopBenchmarksEnabled()
}
