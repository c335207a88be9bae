/*
 * The row's whole view is the TextView that buildView creates, so bindView casts it directly
 * instead of looking up a child view.
 */
package co.lanvevio.lanvevio.ui.score_history;

import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;

/** Holds the text view of a player's title row. */
public class TitlePlayerGameScoreModelHolder extends EpoxyHolder {
    TextView title;

    @Override
    protected void bindView(View itemView) {
        title = (TextView) itemView;
    }
}
