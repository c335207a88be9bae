package app.activity.save;

import app.activity2.ActivityItem;

import java.util.List;

public interface ToolPanelCallbacks {
    /**
     * Callback
     */
    void moveBackToSaveFromFilters(boolean flag, List items, String value);

    /**
     * Callback
     */
    void navigateTo(String destination, List items);

    /**
     * Callback
     * @return ActivityItem
     */
    ActivityItem getHistory();

    /**
     * Default argument helpers
     */
    public abstract static class DefaultArgs {
        /**
         * Calls moveBackToSaveFromFilters, using null for the list when bit 2 of the mask is set
         */
        public static void moveBackToSaveFromFilters(ToolPanelCallbacks callbacks, boolean flag, List items, String value, int mask, Object marker) {
            // A non-null marker means a super call, which this helper rejects outright.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: moveBackToSaveFromFilters");
            } else {
                // Only the list can be defaulted: mask 2 or 3 passes null for it. The flag and
                // value always pass through unchanged.
                if ((mask & 2) != 0) {
                    items = (List)null;
                }

                callbacks.moveBackToSaveFromFilters(flag, items, value);
            }
        }
    }
}
