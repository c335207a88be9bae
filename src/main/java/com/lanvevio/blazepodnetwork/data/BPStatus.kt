package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * Status model object which avails the information of success and failure of the performed operation.
 */
@DataHashUtil
data class BPStatus internal constructor(
    val code: Int,
    val name: String,
    val message: String?
) {

    /**
     * Any 2xx code counts as success, and so does 102, which reports that the shared activity
     * already exists rather than a failure.
     */
    val isSuccessful: Boolean
        get() = (200 <= code && code < 300) || code == SHARED_ACTIVITY_ALREADY_EXISTS

    @DataHashUtil
    companion object {
        val STATUS_OK = 200
        val SHARED_ACTIVITY_ALREADY_EXISTS = 102
        val CODE_NOT_EXIST = 111
        val CODE_ALREADY_ACTIVATED = 112
        val CODE_EXPIRED = 113

        val SHARED_ACTIVITY_ALREADY_DELETED = 103
    }
}
