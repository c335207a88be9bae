/*
 * Argument exception whose message embeds the given key, so key x gives "Undefined engine for key
 * x.".
 */
package com.lanvevio.blazepodcore.exceptions;

public class UndefinedEngineTypeException extends IllegalArgumentException {
    public UndefinedEngineTypeException(String str) {
        super("Undefined engine for key " + str + ".");
    }
}
