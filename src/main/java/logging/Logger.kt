package logging

import android.util.Log
import co.lanvevio.lanvevio.logs.BaseLoggerTree
import timber.log.Timber

/**
 * The app's log: every call goes to the trees planted with [plant] (Timber's forest). A second
 * argument may be a throwable, a map of extra params (handed to trees that take params) or any
 * other value, which is appended to the message.
 */
object Logger {

    @JvmStatic
    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    @JvmStatic
    fun getTrees(): List<Timber.Tree> = Timber.forest()

    /** The lowest priority the app logs, as an android.util.Log level. */
    @JvmStatic
    fun getLogLevel(): Int = Log.VERBOSE

    @JvmStatic
    @JvmOverloads
    fun log(message: Any?, extra: Any? = null) = write(Log.INFO, message.toString(), extra)

    @JvmStatic
    @JvmOverloads
    fun info(message: String, extra: Any? = null) = write(Log.INFO, message, extra)

    @JvmStatic
    @JvmOverloads
    fun notice(message: String, extra: Any? = null) = write(Log.INFO, message, extra)

    @JvmStatic
    @JvmOverloads
    fun logMessage(message: String, extra: Any? = null) = write(Log.INFO, message, extra)

    @JvmStatic
    @JvmOverloads
    fun verbose(message: String, extra: Any? = null) = write(Log.VERBOSE, message, extra)

    @JvmStatic
    @JvmOverloads
    fun debug(message: String, extra: Any? = null) = write(Log.DEBUG, message, extra)

    @JvmStatic
    @JvmOverloads
    fun d(message: String, extra: Any? = null) = write(Log.DEBUG, message, extra)

    @JvmStatic
    @JvmOverloads
    fun logDebug(message: String, extra: Any? = null) = write(Log.DEBUG, message, extra)

    @JvmStatic
    @JvmOverloads
    fun warn(message: String, extra: Any? = null) = write(Log.WARN, message, extra)

    @JvmStatic
    @JvmOverloads
    fun warning(message: String, extra: Any? = null) = write(Log.WARN, message, extra)

    @JvmStatic
    @JvmOverloads
    fun logWarning(message: String, extra: Any? = null) = write(Log.WARN, message, extra)

    @JvmStatic
    @JvmOverloads
    fun error(message: String, extra: Any? = null) = write(Log.ERROR, message, extra)

    @JvmStatic
    fun error(t: Throwable?, message: String) = write(Log.ERROR, message, t)

    @JvmStatic
    @JvmOverloads
    fun e(message: String, extra: Any? = null) = write(Log.ERROR, message, extra)

    @JvmStatic
    @JvmOverloads
    fun logError(message: String, extra: Any? = null) = write(Log.ERROR, message, extra)

    @JvmStatic
    @JvmOverloads
    fun exception(message: String, extra: Any? = null) = write(Log.ERROR, message, extra)

    @JvmStatic
    @JvmOverloads
    fun logException(message: String, extra: Any? = null) = write(Log.ERROR, message, extra)

    @JvmStatic
    @JvmOverloads
    fun recordError(message: String, extra: Any? = null) = write(Log.ERROR, message, extra)

    @JvmStatic
    @JvmOverloads
    fun report(message: String, extra: Any? = null) = write(Log.ERROR, message, extra)

    private fun write(priority: Int, message: String, extra: Any?) {
        val t = extra as? Throwable
        @Suppress("UNCHECKED_CAST")
        val params = (extra as? Map<*, *>)?.entries
            ?.filter { it.key != null && it.value != null }
            ?.associate { it.key.toString() to it.value as Any }
        val text = if (extra == null || t != null || params != null) message else "$message $extra"
        for (tree in Timber.forest()) {
            if (tree is BaseLoggerTree) {
                tree.logWithParams(priority, text, t, params)
            } else {
                tree.log(priority, t, text)
            }
        }
    }
}
