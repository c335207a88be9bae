package app.work.constraints

import androidx.work.Logger
import androidx.work.impl.utils.futures.c_2
import androidx.work.o_2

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
    fun isNetworkConstraintMet(future: c_2): Boolean {
        return checkNetworkConstraint(future)
    }
    
    @JvmStatic
    fun isBatteryConstraintMet(future: c_2): Boolean {
        return checkBatteryConstraint(future)
    }
    
    /**
     * The two checks differ only in which o_2.a_2 value is passed to future.p; its result is
     * returned as is.
     */
    private fun checkNetworkConstraint(future: c_2): Boolean {
        return future.p(o_2.a_2.a())
    }
    
    private fun checkBatteryConstraint(future: c_2): Boolean {
        return future.p(o_2.a_2.b())
    }
}
