/*
 * Turns one log entry into a JSON string. The string holds the level, message, platform and device
 * facts, NetworkSettings session, user and environment values, and whether BPNetwork reports an
 * internet connection. appVersion stays empty until BPLogger.setupExtraParams sets it.
 */
package com.lanvevio.blazepodnetwork.logger

import android.os.Build
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.managers.NetworkSettings
import com.lanvevio.blazepodnetwork.data.BPLogLevel
import org.json.JSONObject
import java.io.PrintWriter
import java.io.StringWriter

class LogPayloadBuilder {

    var appVersion: String = ""

    fun buildJson(level: BPLogLevel, message: String, throwable: Throwable?, map: Map<String, Any>?): String {
        val params = JSONObject()
        params.put("timestamp", System.currentTimeMillis())
        params.put("level", level.name)
        params.put("message", message)
        params.put("platform", "Android")
        params.put("platform_version", Build.VERSION.SDK_INT)
        params.put("application_variant", NetworkSettings.instance.apiKey)
        params.put("environment", NetworkSettings.instance.environment.toString())
        params.put("device_model", Build.MODEL)
        params.put("session_id", NetworkSettings.instance.sessionId)
        // A null userId is written as unknown, not omitted.
        params.put("user_id", NetworkSettings.instance.userId ?: "unknown")
        params.put("app_version", appVersion)
        params.put("network_available", BPNetwork.getInstance().hasInternetConnection())
        // The stack trace, including its causes, is stored as text under exception.
        throwable?.let { throwable->
            StringWriter().also { sw ->
                throwable.printStackTrace(PrintWriter(sw))
                val stacktrace = sw.toString()
                params.put("exception", stacktrace)
            }
        }
        // Caller params are put last, so a map key such as level or message replaces the built-in
        // field of that name.
        map?.let { map->
            for ((key, value) in map)
                params.put(key, value)
        }
        return params.toString()
    }

}
