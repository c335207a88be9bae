package app.locale

import android.os.LocaleList
import android.util.Log
import sync.SyncLock
import sync.SyncLockFactory
import java.util.Locale

/**
 * Implementation of [LocaleSource] backed by the Android system `LocaleList`.
 *
 * The same [LocaleSnapshot] instance is returned as long as the system `LocaleList`
 * instance has not changed (identity comparison via `===`); a new snapshot is built
 * only when it does.
 *
 * Thread-safety:
 * - The snapshot cache is guarded by a lock, so snapshot creation and replacement
 *   happen atomically across threads.
 */
class LocaleResolver : LocaleSource {

    private val lock: SyncLock = SyncLockFactory.create()

    // Last observed system LocaleList (identity-based)
    private var lastLocales: LocaleList? = null

    // Cached snapshot derived from lastLocales
    private var cachedSnapshot: LocaleSnapshot? = null

    /**
     * Returns the current preferred locale snapshot.
     *
     * Behavior:
     * - If the system `LocaleList` is the **same instance** as before,
     *   the cached [LocaleSnapshot] is returned.
     * - If the system `LocaleList` is **different**, a new
     *   [LocaleSnapshot] is created and cached.
     */
    override fun getCurrent(): LocaleSnapshot {
        // Read outside the lock. Only the instance identity matters below, not its contents.
        val platformLocales = LocaleList.getDefault()

        return synchronized(lock) {
            val snapshot = cachedSnapshot
            // Identity check: a new LocaleList with the same locales still rebuilds the snapshot,
            // so an equal-content change still yields a fresh snapshot.
            if (snapshot != null && platformLocales === lastLocales) {
                snapshot
            } else {
                val items = ArrayList<LocaleItem>(platformLocales.size())
                for (index in 0 until platformLocales.size()) {
                    items.add(LocaleItem(platformLocales[index]))
                }

                // Both fields are set together under the lock, so no thread sees a snapshot paired
                // with a different list.
                LocaleSnapshot(items).also { newSnapshot ->
                    lastLocales = platformLocales
                    cachedSnapshot = newSnapshot
                }
            }
        }
    }

    /**
     * Parses a language tag, logging an error when it resolves to an undetermined locale.
     */
    override fun parseLocale(languageTag: String): Locale {
        val locale = Locale.forLanguageTag(languageTag)
        // Locale.forLanguageTag does not throw on ill-formed input; "und" is how an empty result
        // shows up. For example, "en_US" ends up here.
        if (locale.toLanguageTag() == "und") {
            Log.e(
                LocaleLog.tag(),
                "The language tag $languageTag is not " +
                    "well-formed. Locale is resolved to Undetermined. " +
                    "Note that underscore '_' is not a valid subtag delimiter and must " +
                    "be replaced with '-'."
            )
        }
        // The undetermined locale is still returned; the log entry is the only signal.
        return locale
    }
}
