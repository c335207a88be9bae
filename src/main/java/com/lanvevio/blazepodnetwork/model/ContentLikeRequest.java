/*
 * Request body for the like call, holding a single boolean that Gson writes under the is_like key.
 * Equality, hashing and text output all derive from that one flag.
 */
package com.lanvevio.blazepodnetwork.model;

/**
 * V4 set content like request of body parameters
 */
public final class ContentLikeRequest {
    /**
     * If the activity is like or dislike
     */
    @com.google.gson.annotations.SerializedName(value = "is_like")
    private final boolean isLiked;
    
    public ContentLikeRequest(boolean isLiked) {
        super();
        this.isLiked = isLiked;
    }
    
    @java.lang.Override()
    public final boolean equals(java.lang.Object other) {
        // Same reference short-circuits to true before any type check.
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContentLikeRequest)) {
            return false;
        }
        ContentLikeRequest request = (ContentLikeRequest) other;
        // The flag alone decides equality, so two requests with the same isLiked compare equal.
        return isLiked == request.isLiked;
    }
    
    @java.lang.Override()
    public final int hashCode() {
        // Hashes the same single flag that equals compares, keeping the two consistent.
        return java.lang.Boolean.hashCode(isLiked);
    }
    
    @java.lang.Override()
    public final java.lang.String toString() {
        return "BPLikeParams(isLiked=" + isLiked + ")";
    }
}
