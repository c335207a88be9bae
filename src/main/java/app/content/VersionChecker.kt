/*
 * Classifies the stored app version code once per instance, lazily on the first getVersion call;
 * later preference changes are not seen by that instance.
 */
package app.content

import co.lanvevio.lanvevio.repositories.AppPreferences as SharedPrefsHelper

class VersionChecker(private val sharedPrefsHelper: SharedPrefsHelper) {
    private val lazyVersion: VersionStatus by lazy { computeVersion() }

    private fun computeVersion(): VersionStatus {
        val savedVersion = sharedPrefsHelper.getAppVersionCode()
        // A saved version below 425 means the app was upgraded
        return when {
            // Zero is checked first, so 0 counts as a new install although it is also below 425;
            // for example, 424 is an upgrade and 425 or 430 is identical.
            savedVersion == 0 -> VersionStatus.VERSION_NEW_INSTALL
            425 > savedVersion -> VersionStatus.VERSION_UPGRADE
            else -> VersionStatus.VERSION_IDENTICAL
        }
    }

    private fun getCachedVersion(): VersionStatus = lazyVersion

    fun getVersion(): VersionStatus = getCachedVersion()
}
