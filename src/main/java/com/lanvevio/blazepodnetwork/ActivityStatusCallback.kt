package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPResponseSource
import com.google.android.gms.tasks.TaskCompletionSource

class ActivityStatusCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        // The server-success check only gates the home screen reload; the task gets a result
        // either way.
        if (network.isServerSuccessful(response)) {
            network.getHomeScreenLists()
        }
        // Unsuccessful responses still complete the task normally, with whatever activity and
        // status the body holds, possibly null.
        val activity = (response.a() as BPResponse?)?.payload as BPActivity?
        task.setResult(
            BPAppResponse(
                activity,
                BPResponseSource.resolveSource(response, network.hasNetwork),
                (response.a() as BPResponse?)?.status
            )
        )
    }
}
