/*
 * Routes a log line to Logger by android.util.Log priority: ERROR and above go to error, WARN to
 * warn, and anything else to info.
 */
package analytics;

import java.util.Map;

import logging.Logger;

/**
 * Writes a line of the pods layer's log at an android.util.Log priority, with its fields.
 */
public final class AnalyticsLogger {
    public void log(int priority, String message, Throwable error, Map fields) {
        if (priority >= android.util.Log.ERROR) {
            // When error is non-null, it is passed and fields is dropped.
            Logger.error(message, error != null ? error : fields);
        } else if (priority == android.util.Log.WARN) {
            Logger.warn(message, error != null ? error : fields);
        } else {
            Logger.info(message, error != null ? error : fields);
        }
    }
}
