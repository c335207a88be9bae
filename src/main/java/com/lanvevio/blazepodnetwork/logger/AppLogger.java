/*
 * Single-method logging interface taking a numeric level, a message, a throwable and extra
 * key-value arguments.
 */
package com.lanvevio.blazepodnetwork.logger;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import java.util.Map;

@ModelMarker
public interface AppLogger {
    void log(int level, String message, Throwable error, Map<String, ? extends Object> args);
}
