/*
 * Posts a BPLogBulk body to a full URL given per call. @Url overrides the Retrofit base URL for
 * this request.
 */
package com.lanvevio.blazepodnetwork.network.endpoint;

public interface LogApi {
    
    @retrofit2.http.POST
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.lang.String>> postLogs(@retrofit2.http.Url()
    java.lang.String fullUrl, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPLogBulk logBulk);
}
