/*
 * Two no-argument callbacks, networkAvailable and networkLost, for implementers to receive.
 */
package com.lanvevio.blazepodnetwork.network;

public interface NetworkListener {
    
    public void networkAvailable();
    
    public void networkLost();
}
