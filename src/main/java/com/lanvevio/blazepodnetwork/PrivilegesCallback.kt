/*
 * Handles the privileges reply. A successful response is stored in CacheManager and then passed on
 * to its LiveData holders, the setup callback, shared preferences and the logger level, after
 * which the task completes with a null result. Transport failures are logged before failTask, and
 * a non-successful HTTP status calls failTask with no throwable.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.logger.BPLogger
import com.lanvevio.blazepodnetwork.logger.Logger
import com.lanvevio.blazepodnetwork.managers.CacheManager
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPPrivileges
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PrivilegesCallback(private val network: BPNetwork, private val taskSource: TaskCompletionSource<BPAppResponse<*>>) : Callback<BPPrivileges?> {

    override fun onFailure(call: Call<BPPrivileges?>, t: Throwable) {
        Logger.log(
            android.util.Log.ERROR,
            "getPrivileges on failure: ${t.message}"
        )
        failTask(network, BPError, t, taskSource)
    }

    override fun onResponse(call: Call<BPPrivileges?>, response: Response<BPPrivileges?>) {
        if (response.isSuccessful) {
            val cacheManager = CacheManager.instance
            // Stored first because the two posts below read back through cacheManager.privileges.
            cacheManager.privileges = response.body()

            // postValue hands the value to the main thread, so observers see it later, not during
            // this call.
            cacheManager.activitiesLiveData.postValue(cacheManager.privileges?.membershipUserPlan)
            cacheManager.collectionsLiveData.postValue(cacheManager.privileges?.features)

            response.body()?.let { network.setupCallback?.invoke(it.activitiesVideosCacheSize) }
            // Retryable routes regex is stored as its flags followed by its pattern
            val patternString = "${response.body()?.retryableRoutesRegex?.flags}" +
                    "${response.body()?.retryableRoutesRegex?.pattern}"
            network.prefs?.edit()?.let {
                it.putString("pattern", patternString)?.apply()
            }

            BPLogger.instance.privilegeLevel = cacheManager.privileges?.logLevel
            taskSource.setResult(null)
        } else {
            failTask(network, BPError, null, taskSource)
        }
    }
}
