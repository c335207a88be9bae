package com.lanvevio.blazepodnetwork.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime marker for endpoint methods.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EndpointFlag {
}
