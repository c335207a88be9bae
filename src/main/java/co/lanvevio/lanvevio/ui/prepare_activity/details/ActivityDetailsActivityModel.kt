/*
 * A serializable bundle of an activity, its optional collection id and two mutable start-mode
 * flags that stay false unless set.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import com.lanvevio.blazepodnetwork.model.BPActivity
import java.io.Serializable

data class ActivityDetailsActivityModel(val bpActivity: BPActivity,
                                        val collectionId: String?,
                                        var isStartNow: Boolean = false,
                                        var isStartOnHit: Boolean = false) : Serializable
