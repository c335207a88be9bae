package co.lanvevio.lanvevio.ui.custom.mvvm;

import app.membership.MembershipFeatureChecker;

import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType;

/**
 * A [BlockableView] interface represents a component whose functionality can be blocked due to
 * membership limitations. This interface is designed to be implemented by custom views or
 * components that need to be aware of whether their functionality is restricted or not.
 *
 * The [isBlocked] method indicates whether the functionality of the view is currently blocked.
 */
public interface BlockableView {
    /**
     * True when this view's feature, key and value are reported as blocked by the membership
     * checker. BlockableViewHelper.isBlocked gives the shared rule.
     */
    boolean isBlocked();

    //getters
    MembershipFeatureChecker getBlockedViewModel();

    /**
     * Null means no membership feature applies, so the helper returns false without touching the
     * checker.
     */
    BPMembershipFeatureType getFeatureType();
    String getCurrentKey();
    Integer getCurrentValue();

    // Helper functions
    abstract class BlockableViewHelper {
        /**
         * A view without a feature type is never blocked; a missing key is checked as an empty one.
         */
        public static boolean isBlocked(BlockableView view) {
            BPMembershipFeatureType featureType = view.getFeatureType();
            if (featureType == null) {
                return false;
            }
            // The checker is read only after a feature type is found, so views with no feature
            // need no checker.
            MembershipFeatureChecker checker = view.getBlockedViewModel();
            String currentKey = view.getCurrentKey();
            return checker.isFeatureBlocked(
                    featureType,
                    currentKey == null ? "" : currentKey,
                    view.getCurrentValue());
        }
    }
}
