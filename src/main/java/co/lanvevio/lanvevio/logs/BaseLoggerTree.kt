/*
 * Funnels every Timber log call into one abstract method that also takes an optional params map.
 */
package co.lanvevio.lanvevio.logs

import timber.log.Timber

/**
 * A tree that also receives the extra params of a log call. Plain Timber calls reach it with no
 * params.
 */
abstract class BaseLoggerTree : Timber.Tree() {

    abstract fun logWithParams(priority: Int, message: String, t: Throwable?, params: Map<String, Any>?)

    /**
     * The tag is dropped here, so subclasses never receive it. Params are always null on this
     * path.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        logWithParams(priority, message, t, null)
    }
}
