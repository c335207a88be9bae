/*
 * Pushes the interests list from a successful response into CacheManager.statusLiveData. It
 * returns early at the first missing piece: an unsuccessful status, a null body, a null payload or
 * null interests.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.managers.CacheManager
import com.lanvevio.blazepodnetwork.model.BPInterestsPayload
import com.lanvevio.blazepodnetwork.model.BPResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InterestsCallback: Callback<BPResponse<BPInterestsPayload>?> {
    override fun onResponse(call: Call<BPResponse<BPInterestsPayload>?>, response: Response<BPResponse<BPInterestsPayload>?>) {
        if (!response.isSuccessful) return
        val body = response.body() ?: return
        val payload = body.payload ?: return
        payload.interests?.let { i ->
            CacheManager.statusLiveData.postValue(
               i
            )

        }
    }

    override fun onFailure(call: Call<BPResponse<BPInterestsPayload>?>, t: Throwable) {

    }
}
