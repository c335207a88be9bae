/*
 * Settles a plan-change response itself instead of going through setResponse. A successful
 * response always completes the task, and a non-null plan unequal to the cached value also starts
 * a privileges fetch followed by a home lists reload.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.managers.CacheManager
import com.lanvevio.blazepodnetwork.model.BPAppResponseFactory
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PlanChangeCallback<T>(private val network: BPNetwork, private val completionSource : TaskCompletionSource<T>) : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        TaskErrorHelper.failTask(network, BPError, t, completionSource)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            val cwp = response.body() as BPResponse<BPMembershipUserPlan>?
            val membershipUserPlan = cwp?.payload as BPMembershipUserPlan?
            var doPost = false

            // Refresh privileges and home lists only when the plan differs from the cached one
            if (membershipUserPlan != null && membershipUserPlan != CacheManager.instance.activitiesLiveData.value) {
                // The listener captures this var, which is never reset, so the reload receives
                // true. The same flag is also passed to BPAppResponseFactory.create.
                doPost = true

                val taskPrivileges = network.fetchPrivileges()
                taskPrivileges.addOnCompleteListener { network.getHomeScreenLists(doPost) }
            }

            // Set at once, without waiting for the privileges fetch. For example, a null payload
            // gives doPost false, no refresh and still a result.
            completionSource.setResult(BPAppResponseFactory.create(response, doPost, network.hasNetwork) as T)
        }
        else {
            // A non-2xx response fails the task with the error that BPError builds from it.
            completionSource.setException(BPError.fromResponse(response))
        }


    }
}
