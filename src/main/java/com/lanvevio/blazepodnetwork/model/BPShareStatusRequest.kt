package com.lanvevio.blazepodnetwork.model

import B9.c_2

/**
 * Sent as new_status; equality and hashing use only this field, so equal statuses give equal
 * requests.
 */
class BPShareStatusRequest(@field:c_2("new_status") val newStatus: BPActivityShareStatusCommand) {

    override fun toString(): String {
        return "BPNewShareStatus(newStatus=$newStatus)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BPShareStatusRequest) return false
        return newStatus == other.newStatus
    }

    override fun hashCode(): Int {
        return newStatus.hashCode()
    }
}
