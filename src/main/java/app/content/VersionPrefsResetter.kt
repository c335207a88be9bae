/*
 * Writes 425 as the saved version code, so VersionChecker instances created afterwards report an
 * identical version.
 */
package app.content

import co.lanvevio.lanvevio.repositories.AppPreferences as SharedPrefsHelper

class VersionPrefsResetter(private val sharedPrefsHelper: SharedPrefsHelper) {
    fun resetVersion() {
        sharedPrefsHelper.setAppVersionCode(425)
    }
}
