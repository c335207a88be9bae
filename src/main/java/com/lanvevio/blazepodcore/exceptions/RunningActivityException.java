/*
 * Runtime exception that carries only the message given to its constructor.
 */
package com.lanvevio.blazepodcore.exceptions;

public class RunningActivityException extends RuntimeException {
    public RunningActivityException(String str) {
        super(str);
    }
}
