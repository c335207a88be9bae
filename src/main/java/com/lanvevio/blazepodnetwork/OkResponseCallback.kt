package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPAppResponseFactory
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource

class OkResponseCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : retrofit2.Callback<BPResponse<*>> {
    override fun onFailure(call: retrofit2.Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: retrofit2.Call<BPResponse<*>>, response: retrofit2.Response<BPResponse<*>>) {
        // Only the exact string "OK" succeeds; a false isSuccessful(), missing body, payload or key falls
        // through to the exception below. A non-map payload or non-string value throws
        // ClassCastException instead.
        if (response.isSuccessful()) {
            // The server confirms by putting "OK" under the payload's "response" key
            @Suppress("UNCHECKED_CAST")
            val resp = ((response.body() as BPResponse?)?.payload as Map<String, Any?>?)?.get("response") as String?
            if (resp == "OK") {
                task.setResult(
                    BPAppResponseFactory.create(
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
