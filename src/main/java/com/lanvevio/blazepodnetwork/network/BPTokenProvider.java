package com.lanvevio.blazepodnetwork.network;

/**
 * The implementation decides where the token comes from and how fresh it is.
 */
@com.lanvevio.blazepodnetwork.utils.ModelMarker()
public interface BPTokenProvider {
    
    /**
     * get the id token
     */
    public java.lang.String getIdToken();
}
