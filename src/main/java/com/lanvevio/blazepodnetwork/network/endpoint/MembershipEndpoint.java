package com.lanvevio.blazepodnetwork.network.endpoint;

/**
 * getPlans sends uiVersion as the X-Lanvevio-UI-Compat-Version header and bvVersion as the version
 * query. Both are ints, so both are always sent. createUserPlan (POST) and updateUserPlan (PUT)
 * share the users/plan path and body type and differ only by method.
 */
public interface MembershipEndpoint {
    
    /**
     * Get User Plan
     */
    @retrofit2.http.GET(value = "v3/membership/users/verify_plan")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan>> getUserPlanVerification();
    
    /**
     * Get Plans
     */
    @com.lanvevio.blazepodnetwork.network.EndpointFlag
    @retrofit2.http.GET(value = "v3/membership/plans")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPMembershipPlan[]>> getPlans(@retrofit2.http.Header(value = "X-Lanvevio-UI-Compat-Version")
    int uiVersion, @retrofit2.http.Query(value = "version")
    int bvVersion);
    
    /**
     * Update User Plan
     */
    @retrofit2.http.PUT(value = "v3/membership/users/plan")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan>> updateUserPlan(@retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPMembershipPlanInfo membershipPlanInfo);
    
    /**
     * Get Campaign
     */
    @retrofit2.http.GET(value = "v3/membership/campaign")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPCampaign>> getCampaign();
    
    /**
     * Create User Plan
     */
    @retrofit2.http.POST(value = "v3/membership/users/plan")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan>> createUserPlan(@retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPMembershipPlanInfo membershipPlanInfo);

    @retrofit2.http.POST(value = "v3/membership/users/plan/basic")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan>> setBasicPlan();
}
