/*
 * Hands out one shared instance that reads privileges directly from CacheManager, so the result is
 * null until something has stored them there.
 */
package com.lanvevio.blazepodnetwork.managers

import com.lanvevio.blazepodnetwork.model.BPPrivileges

/**
 * Read access to the privileges last fetched for the signed-in user.
 */
class PrivilegesManager private constructor() {

    fun getPrivileges(): BPPrivileges? = CacheManager.privileges

    companion object {
        private val instance = PrivilegesManager()

        @JvmStatic
        fun getInstance(): PrivilegesManager = instance
    }
}
