/*
 * Wraps app data with its source and an optional status, and fromResponse builds it from a
 * Retrofit response.
 */
package com.lanvevio.blazepodnetwork.data

import retrofit2.Response
import com.lanvevio.blazepodnetwork.utils.DataHashUtil

@DataHashUtil
data class BPAppResponse<T>(
    val data: T,
    val sourceType: BPResponseSource,
    val status: BPStatus? = null
){
    companion object {
        /**
         * Z lets the data differ from the body's T; status is null whenever body() is null, as it
         * is on error responses.
         */
        fun <T, Z> fromResponse(response: Response<BPResponse<T>>, data: Z, cached: Boolean): BPAppResponse<Z>{
            return BPAppResponse(
                data = data,
                sourceType = BPResponseSource.from(response, cached),
                status = response.body()?.status
            )
        }
    }
}
