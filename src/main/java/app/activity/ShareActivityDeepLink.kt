/*
 * Deep link for sharing an activity; a payload without a type defaults to "share".
 */
package app.activity

data class ShareActivityDeepLink(
   val type: String?,
   val activityId: String,
) {
    companion object {
        const val TYPE_SHARE = "share"

        fun fromSM(sm: ShareActivityPayload) = ShareActivityDeepLink(
            type = sm.type ?: TYPE_SHARE,
            activityId = sm.activity_id
        )
    }
}
