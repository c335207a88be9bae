/*
 * Holder class that cannot be instantiated: the constructor is private and it declares no members.
 */
package com.lanvevio.blazepodnetwork;

public final class AppResources {
    private AppResources() {
    }
}
