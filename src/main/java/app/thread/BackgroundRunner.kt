/*
 * Builds a Thread that runs block, applies only the options that differ from their defaults, and
 * starts it unless start is false.
 */
package app.thread

abstract class BackgroundRunner {
    companion object {
        @JvmStatic
        inline fun newThread(
            start: Boolean = true,
            daemon: Boolean = false,
            loader: ClassLoader? = null,
            name: String? = null,
            priority: Int = -1,
            crossinline block: () -> Unit,
        ): Thread {
            val thread = object : Thread() {
                override fun run() {
                    block()
                }
            }

            if (daemon) thread.isDaemon = true
            // The default of -1, like any value up to zero, leaves the thread's inherited priority
            // unchanged.
            if (priority > 0) thread.priority = priority
            if (name != null) thread.name = name
            if (loader != null) thread.contextClassLoader = loader
            if (start) thread.start()

            return thread
        }
    }
}
