/*
 * Retrofit interface for per-user and dynamic leaderboard requests; each method yields a Call that
 * still has to be executed or enqueued. Path placeholders are filled from the annotated String
 * arguments. Every response except getPrivileges comes wrapped in BPResponse.
 */
package com.lanvevio.blazepodnetwork.network.endpoint;

/**
 * Per-user calls: privileges, promotional consent, account deletion, achievements and the dynamic
 * leaderboard.
 */
public interface UserEndpoint {

    /**
     * Unlike the other methods, the body is parsed straight into BPPrivileges with no BPResponse
     * wrapper.
     */
    @retrofit2.http.GET(value = "v3/user/privileges")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPPrivileges> getPrivileges();

    /**
     * userId is put into the path, so a user id of 42 targets v3/user/42/consent; the payload type
     * is left as Object.
     */
    @retrofit2.http.PUT(value = "v3/user/{user_id}/consent")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.lang.Object>> setPromoConsent(@retrofit2.http.Path(value = "user_id")
    java.lang.String userId, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPUserConsent consent);

    /**
     * Same path as the consent call without its suffix, sent as an HTTP DELETE with no body.
     */
    @retrofit2.http.DELETE(value = "v3/user/{user_id}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.lang.Object>> deleteUser(@retrofit2.http.Path(value = "user_id")
    java.lang.String userId);

    /**
     * The key argument picks the achievement in the path, while the body carries its data.
     */
    @retrofit2.http.PUT(value = "v3/user/achievements/{key}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.lang.Object>> setAchievement(@retrofit2.http.Path(value = "key")
    java.lang.String key, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPUserAchievement achievement);

    /**
     * The leaderboard comes back as a plain String payload, not a parsed model.
     */
    @retrofit2.http.GET(value = "v3/leaderboard/dynamic")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.lang.String>> getDynamicLeaderboard();

    @retrofit2.http.GET(value = "v3/leaderboard/dynamic/config")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPLeaderboardParams>> getDynamicLeaderboardConfig();

    /**
     * Shares its path with the GET above; the params go out as the body and come back in the
     * response.
     */
    @retrofit2.http.PUT(value = "v3/leaderboard/dynamic/config")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPLeaderboardParams>> setDynamicLeaderboardConfig(@retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPLeaderboardParams params);

    /**
     * A POST with no body, where the activity id in the path is the only input.
     */
    @retrofit2.http.POST(value = "v3/leaderboard/dynamic/{activity_id}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.lang.Object>> updateDynamicLeaderboard(@retrofit2.http.Path(value = "activity_id")
    java.lang.String activityId);
}
