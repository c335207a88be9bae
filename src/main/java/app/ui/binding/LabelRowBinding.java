/*
 * Gives typed access to the label_row layout: a title text, a divider view and a value text under
 * a ConstraintLayout root. inflate builds the tree and delegates to bind. bind finds the three
 * views in the order title, divider, value, and throws a NullPointerException naming the first ID
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import support.ViewFinder;

public final class LabelRowBinding {
    @NonNull
    public final View divider;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * Only bind constructs this. The divider sits between the two texts in the parameter list,
     * matching bind's lookup order.
     */
    private LabelRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull View divider, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.divider = divider;
        this.valueText = valueText;
    }

    @NonNull
    public static LabelRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only contributes layout params at this step. addView below attaches the view when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.label_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static LabelRowBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        // Each id assignment comes before its lookup, so a null result leaves id on the missing
        // view and the break jumps to the error report.
        missingId: {
            id = R.id.rowTitleText;
            TextView titleText = ViewFinder.find(rootView, R.id.rowTitleText);
            if (titleText != null) {
                id = R.id.divider;
                View divider = ViewFinder.find(rootView, R.id.divider);
                if (divider != null) {
                    id = R.id.valueText;
                    TextView valueText = ViewFinder.find(rootView, R.id.valueText);
                    if (valueText != null) {
                        // The cast assumes a ConstraintLayout root; any other root throws
                        // ClassCastException here.
                        return new LabelRowBinding((ConstraintLayout) rootView, titleText, divider, valueText);
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if the divider is absent, the message carries the resource name of
        // R.id.divider.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
