/*
 * Decides what a click on a membership-gated view does. It runs the given listener when no
 * permission is needed or the view is not blocked. Otherwise it opens a membership dialog or plan
 * screen chosen by the view's feature type. The view supplies its own block state, feature type
 * and key through BlockableView, so whatever sets isBlocked on the view controls this routing.
 */
package app.membership

import android.view.View
import app.analytics.AppAnalytics
import app.membership.ui2.BenefitCategory
import app.navigation.openMembershipPlan
import app.navigation.openMembershipDialog
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockableView
import co.lanvevio.lanvevio.ui.membership.MembershipDialogsHostActivity
import co.lanvevio.lanvevio.ui.membership.MembershipEntryPoint
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType

class FeatureClickGuard {
    fun onFeatureClick(
        view: View?,
        requiresPermission: Boolean,
        onClick: View.OnClickListener?
    ) {
        // A null view ends the call without invoking onClick.
        view ?: return
        // The view must implement BlockableView, or this cast throws.
        val blockableView = view as BlockableView

        // Views that need no permission skip the block check entirely.
        if (!requiresPermission) {
            onClick?.onClick(view)
            return
        }

        // When the view is blocked, onClick is never invoked and the user is sent to a membership
        // screen instead.
        if (!blockableView.isBlocked) {
            // Feature is not blocked — proceed with click
            onClick?.onClick(view)
        } else {
            // Feature is blocked — handle blocked feature
            when (blockableView.featureType) {
                // Only this feature type opens a dialog instead of the plan screen.
                BPMembershipFeatureType.activitySettings -> {
                    view.context.openMembershipDialog(
                        MembershipDialogsHostActivity.DialogType.SETTINGS_STATIONS_LIMITATION
                    )
                }

                // This is the only branch that counts an analytics event and passes the view's
                // currentKey as limitedKey.
                BPMembershipFeatureType.createEngineActivity -> {
                    // Log analytics event
                    AppAnalytics.incrementCount("create_activity_initiated_count")

                    // Open membership screen for activity creation
                    view.context.openMembershipPlan(
                        model = MembershipModel(
                            from = MembershipEntryPoint.BLOCKED_FEATURE,
                            featureType = blockableView.featureType
                        ),
                        limitedKey = blockableView.currentKey,
                        sourceKey = BenefitCategory.CREATE
                    )
                }

                // Each plan-screen branch passes BLOCKED_FEATURE as the entry point; the branches
                // differ only in sourceKey and limitedKey.
                BPMembershipFeatureType.managePlayer -> {
                    // Open membership screen for player management
                    view.context.openMembershipPlan(
                        model = MembershipModel(
                            from = MembershipEntryPoint.BLOCKED_FEATURE,
                            featureType = blockableView.featureType
                        ),
                        sourceKey = BenefitCategory.PLAYERS
                    )
                }

                BPMembershipFeatureType.exportResult -> {
                    // Open membership screen for export functionality
                    view.context.openMembershipPlan(
                        model = MembershipModel(
                            from = MembershipEntryPoint.BLOCKED_FEATURE,
                            featureType = blockableView.featureType
                        ),
                        sourceKey = BenefitCategory.SHARE
                    )
                }

                else -> {
                    // Default membership screen for all other blocked features
                    view.context.openMembershipPlan(
                        model = MembershipModel(
                            from = MembershipEntryPoint.BLOCKED_FEATURE,
                            featureType = blockableView.featureType
                        )
                    )
                }
            }
        }
    }
}
