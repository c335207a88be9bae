package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource

class OkResponseCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        // Only the exact string "OK" succeeds; a false e(), missing body, payload or key falls
        // through to the exception below. A non-map payload or non-string value throws
        // ClassCastException instead.
        if (response.e()) {
            // The server confirms by putting "OK" under the payload's "response" key
            @Suppress("UNCHECKED_CAST")
            val resp = ((response.a() as BPResponse?)?.payload as Map<String, Any?>?)?.get("response") as String?
            if (resp == "OK") {
                task.setResult(
                    BPAppResponse.create(
                        response,
                        true,
                        network.hasNetwork
                    )
                )
                return
            }
        }
        task.setException(BPError.fromResponse(response))
    }
}
