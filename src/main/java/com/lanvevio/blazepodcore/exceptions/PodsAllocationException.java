/*
 * Argument exception that always carries the fixed message "Unable to allocate pods".
 */
package com.lanvevio.blazepodcore.exceptions;

public class PodsAllocationException extends IllegalArgumentException {
    public PodsAllocationException() {
        super("Unable to allocate pods");
    }
}
