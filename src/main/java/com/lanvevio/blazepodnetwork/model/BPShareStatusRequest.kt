/*
 * Request body that carries a new share status, serialized under the key new_status.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName

class BPShareStatusRequest(@field:SerializedName("new_status") val newStatus: BPActivityShareStatusCommand) {

    override fun toString(): String {
        return "BPNewShareStatus(newStatus=$newStatus)"
    }

    /**
     * Equality and the hash depend only on newStatus, so requests with the same command match in
     * sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BPShareStatusRequest) return false
        return newStatus == other.newStatus
    }

    override fun hashCode(): Int {
        return newStatus.hashCode()
    }
}
