package app.work.constraints

import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.ListenableWorker

/**
 * Log tag and result-completion helpers for the constraint-tracking worker.
 */
object ConstraintTrackingHelper {
    /**
     * Built once with the Logger prefix and returned unchanged by getTag.
     */
    private val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")
    
    @JvmStatic
    fun getTag(): String = TAG
    
    @JvmStatic
    fun isNetworkConstraintMet(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return checkNetworkConstraint(future)
    }
    
    @JvmStatic
    fun isBatteryConstraintMet(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return checkBatteryConstraint(future)
    }
    
    /**
     * The two checks differ only in which ListenableWorker.Result value is passed to future.set; its result is
     * returned as is.
     */
    private fun checkNetworkConstraint(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return future.set(ListenableWorker.Result.failure())
    }
    
    private fun checkBatteryConstraint(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return future.set(ListenableWorker.Result.retry())
    }
}
