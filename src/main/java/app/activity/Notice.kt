/*
 * Models notices as a sealed, serializable set; both variants carry the same headline, body, media
 * and call-to-action fields.
 */
package app.activity

import com.lanvevio.blazepodnetwork.model.BPMedia
import java.io.Serializable

sealed interface Notice: Serializable {

    /**
     * Set per instance through each variant's constructor, with no default.
     */
    val isDismissible: Boolean

    data class MarketingConsent(
        val headline: String,
        val body: String,
        val media: List<BPMedia>,
        val cta: String,
        override val isDismissible: Boolean
    ) : Notice

    data class VersionBlocked(
        val headline: String,
        val body: String,
        val media: List<BPMedia>,
        val cta: String,
        override val isDismissible: Boolean
    ) : Notice
}
