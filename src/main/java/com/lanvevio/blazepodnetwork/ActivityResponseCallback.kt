package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPResponseSource
import com.google.android.gms.tasks.TaskCompletionSource

class ActivityResponseCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        if (network.isServerSuccessful(response)) {
            // A null body or payload yields a null activity rather than an error; a payload of
            // another type throws ClassCastException.
            val activity = (response.a() as BPResponse?)?.payload as BPActivity?
            task.setResult(
                BPAppResponse(
                    activity,
                    BPResponseSource.resolveSource(response, network.hasNetwork),
                    (response.a() as BPResponse?)?.status
                )
            )
            // The reload runs after the result is set and only on server success.
            network.getHomeScreenLists()
        } else {
            // Server-side failures take their error from the response itself, not from failTask.
            task.setException(BPError.fromResponse(response))
        }
    }
}
