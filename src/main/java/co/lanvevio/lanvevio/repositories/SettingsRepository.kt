/*
 * Writes one flag into the same preference file that AppPreferences uses for app settings.
 */
package co.lanvevio.lanvevio.repositories

import android.content.Context

/** The device's own settings of the app, kept in its preference file. */
class SettingsRepository private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("co.lanvevio.lanvevio.PREFERENCE", Context.MODE_PRIVATE)

    /** The Bluetooth access screen has been offered once. */
    fun setAccessScreenSeen(seen: Boolean) {
        prefs.edit().putBoolean("key_access_screen_seen", seen).apply()
    }

    companion object {
        /**
         * Each call builds a new instance from the application context, so holding the result does
         * not keep an Activity alive.
         */
        fun get(context: Context) = SettingsRepository(context.applicationContext)
    }
}
