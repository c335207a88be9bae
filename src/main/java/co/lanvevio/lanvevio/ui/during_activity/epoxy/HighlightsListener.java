/*
 * Callbacks for a view click, a long click and a cancellation.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.View;

public interface HighlightsListener {

    void onViewClicked(View view);
    void onViewLongClicked(View view);
    void onCancelled();

}
