/*
 * Abstract class with no members; it contributes no state or behavior.
 */
package com.lanvevio.blazepodnetwork.network;

public abstract class NetworkRequestBase {
}
