package logging;

import java.util.LinkedHashMap;
import java.util.Map;

import pod.bluetooth.Pod;

/**
 * The pods layer's log calls, written to the app's {@link Logger}.
 */
public final class Log2 {
    private Log2() {
    }

    public static void d(String message) {
        Logger.debug(message);
    }

    public static void debug(String message) {
        Logger.debug(message);
    }

    public static void info(String message) {
        Logger.info(message);
    }

    public static void log(String message) {
        Logger.info(message);
    }

    public static void warn(String message) {
        Logger.warn(message);
    }

    public static void error(String message) {
        Logger.error(message);
    }

    /** The log fields that tell which pod a line is about; none for no pod. */
    public static Map<String, Object> callerTag(Pod pod) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("component", "core");
        if (pod != null) fields.putAll(pod.getLogAttributes());
        return fields;
    }

    public static Map<String, Object> podContext(Pod pod) {
        return callerTag(pod);
    }
}
