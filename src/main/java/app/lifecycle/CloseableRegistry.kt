/*
 * Tracks AutoCloseable resources, some under string keys, and closes them when closeAll runs. Both
 * collections are guarded by one lock, but the volatile closed flag is read without it, so any
 * resource added after closing is closed at once instead of stored. Putting a new value under an
 * existing key closes the value it replaces.
 */
package app.lifecycle

class CloseableRegistry {
    @Volatile
    private var closed = false
    private val lock = LockObject()
    private val keyedCloseables: MutableMap<String?, AutoCloseable> = LinkedHashMap()
    private val closeables: MutableSet<AutoCloseable> = LinkedHashSet()

    private fun closeChecked(closeable: AutoCloseable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }

    fun addCloseable(closeable: AutoCloseable) {
        if (closed) {
            closeChecked(closeable)
            return
        }

        synchronized(lock) {
            closeables.add(closeable)
        }
    }

    fun putKeyedCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeChecked(closeable)
            return
        }
        var oldCloseable: AutoCloseable?
        synchronized(lock) {
            oldCloseable = keyedCloseables.put(key, closeable)
        }
        // The replaced value is closed outside the lock, so its close code never runs while the
        // registry lock is held.
        closeChecked(oldCloseable)
    }

    fun closeAll() {
        if (closed) {
            return
        }
        // Set before taking the lock so that adds arriving from now on close their argument
        // straight away.
        closed = true
        synchronized(lock) {
            for (closeable in keyedCloseables.values) {
                closeChecked(closeable)
            }
            for (autoCloseable in closeables) {
                closeChecked(autoCloseable)
            }
            closeables.clear()
        }
    }

    fun getKeyedCloseable(key: String): AutoCloseable? {
        synchronized(lock) {
            return keyedCloseables[key]
        }
    }
}
