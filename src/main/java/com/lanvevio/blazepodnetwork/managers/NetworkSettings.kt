/*
 * Holds the session's network settings, shared through the companion instance. Tokens, user id,
 * environment and API key are mutable and start empty, with environment set to dev. Session id,
 * app version and platform are fixed when the instance is built.
 */
package com.lanvevio.blazepodnetwork.managers

import com.lanvevio.blazepodnetwork.BPNetworkEnv
import java.util.UUID

internal class NetworkSettings {
    companion object {
        val instance = NetworkSettings()
    }

    var authToken: String? = null

    var refreshToken: String? = null

    /** The signed-in user, or null. */
    var userId: String? = null

    var environment: BPNetworkEnv = BPNetworkEnv.dev

    var apiKey: String = ""

    /**
     * Random session id generated once per instance
     * */
    val sessionId: String

    val appVersion: String

    val platform : String

    init {
        // Each NetworkSettings instance gets its own random UUID, so the shared instance keeps one
        // id for the life of the process.
        sessionId = UUID.randomUUID().toString()

        appVersion = "15"
        platform = "2"
    }
}
