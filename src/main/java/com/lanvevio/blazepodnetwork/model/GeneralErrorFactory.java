/*
 * Turns any exception into a BPGeneralError by choosing a Type from its class and falling back to
 * a fixed message. It is the one place that maps failures to error categories.
 */
package com.lanvevio.blazepodnetwork.model;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import retrofit2.HttpException;

public final class GeneralErrorFactory {
    
    public static com.lanvevio.blazepodnetwork.model.BPApiResponse.BPFailure.BPGeneralError toGeneralError(java.lang.Exception exception) {
        com.lanvevio.blazepodnetwork.model.Type type;
        // The first match wins. SocketTimeoutException is a subclass of IOException, so it must be
        // tested before the IOException branch, or timeouts would be reported as NETWORK_ERROR. A
        // null exception matches no instanceof test and lands in UNKNOWN.
        if (exception instanceof ParseException || exception instanceof JsonParseException) {
            type = com.lanvevio.blazepodnetwork.model.Type.PARSE_ERROR;
        } else if (exception instanceof SocketTimeoutException) {
            type = com.lanvevio.blazepodnetwork.model.Type.TIMEOUT;
        } else if (exception instanceof HttpException) {
            type = com.lanvevio.blazepodnetwork.model.Type.SERVER_ERROR;
        } else if (exception instanceof IOException) {
            type = com.lanvevio.blazepodnetwork.model.Type.NETWORK_ERROR;
        } else {
            type = com.lanvevio.blazepodnetwork.model.Type.UNKNOWN;
        }
        // Covers both a null exception and a null message. For example, new
        // SocketTimeoutException() yields TIMEOUT with "Something went wrong", while one created
        // with "timeout" keeps that text.
        java.lang.String message = exception != null ? exception.getMessage() : null;
        if (message == null) {
            message = "Something went wrong";
        }
        return new com.lanvevio.blazepodnetwork.model.BPApiResponse.BPFailure.BPGeneralError(message, exception, type);
    }
}
