/*
 * Retrofit interface whose methods each return a Call that still has to be executed or enqueued,
 * one per referral request. Every response comes wrapped in BPResponse. Only getInfo, getShare and
 * setPaypalEmail send a version query parameter.
 */
package com.lanvevio.blazepodnetwork.network.endpoint;

/**
 * Refer-a-friend: the program page, the user's code and link, rewards and payouts.
 */
public interface ReferralEndpoint {

    /**
     * The version integer is appended as a query, so version 2 requests
     * v3/referrals/info?version=2.
     */
    @retrofit2.http.GET(value = "v3/referrals/info")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPReferral>> getInfo(@retrofit2.http.Query(value = "version")
    int version);

    @retrofit2.http.GET(value = "v3/referrals/share")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPReferralShare>> getShare(@retrofit2.http.Query(value = "version")
    int version);

    @retrofit2.http.GET(value = "v3/referrals/rewards")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPMyReward>> getMyReward();

    /**
     * The whole log list comes back in one response; no paging parameters are sent.
     */
    @retrofit2.http.GET(value = "v3/referrals/rewards/history")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.util.List<com.lanvevio.blazepodnetwork.model.BPReferralLog>>> getRewardsHistory();

    /**
     * The payout object is serialized as the request body, and the server answers with a single
     * log entry.
     */
    @retrofit2.http.POST(value = "v3/referrals/payout")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPReferralLog>> createPayout(@retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPReferralPayout payout);

    /**
     * Sends the e-mail wrapper as the body together with the version query; the response carries
     * only a Boolean.
     */
    @retrofit2.http.PUT(value = "v3/referrals/paypal")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.lang.Boolean>> setPaypalEmail(@retrofit2.http.Query(value = "version")
    int version, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPReferralPaypalEmail email);
}
