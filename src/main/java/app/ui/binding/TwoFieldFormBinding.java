/*
 * Binds an existing view tree holding two EditTexts and four labels; bind is the only way to build
 * an instance. bind casts the root to ConstraintLayout and uses it as the container, then finds
 * the six child views in order. The first absent one ends the chain with a NullPointerException
 * naming its resource ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import support.ViewFinder;

public final class TwoFieldFormBinding {
    /**
     * container and the private root end up as the same ConstraintLayout, both taken from the view
     * passed to bind.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText firstEditText;

    @NonNull
    public final EditText secondEditText;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView fourthLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    /**
     * Only bind calls this, passing the root twice: once as root and once as container.
     */
    private TwoFieldFormBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull EditText firstEditText, @NonNull EditText secondEditText, @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull TextView fourthLabel) {
        this.rootView = rootView;
        this.container = container;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
    }

    @NonNull
    public static TwoFieldFormBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        missingId: {
            // Casting first means a root of the wrong type fails with ClassCastException before
            // any lookup. container is then the root itself rather than a found child.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The first EditText is found under R.id.editText, while the second uses
            // R.id.secondEditText and the labels use form-prefixed IDs.
            id = R.id.editText;
            EditText editText = ViewFinder.find(rootView, R.id.editText);
            if (editText != null) {
                id = R.id.secondEditText;
                EditText secondEditText = ViewFinder.find(rootView, R.id.secondEditText);
                if (secondEditText != null) {
                    id = R.id.formFirstLabel;
                    TextView firstLabel = ViewFinder.find(rootView, R.id.formFirstLabel);
                    if (firstLabel != null) {
                        id = R.id.formSecondLabel;
                        TextView secondLabel = ViewFinder.find(rootView, R.id.formSecondLabel);
                        if (secondLabel != null) {
                            id = R.id.formThirdLabel;
                            TextView thirdLabel = ViewFinder.find(rootView, R.id.formThirdLabel);
                            if (thirdLabel != null) {
                                id = R.id.formFourthLabel;
                                TextView fourthLabel = ViewFinder.find(rootView, R.id.formFourthLabel);
                                if (fourthLabel != null) {
                                    // Reached only after all six lookups succeed.
                                    return new TwoFieldFormBinding((ConstraintLayout) rootView, container, editText, secondEditText, firstLabel, secondLabel, thirdLabel, fourthLabel);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if formThirdLabel is absent, firstEditText through secondLabel were already
        // found, id is R.id.formThirdLabel, and that name ends up in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
