/*
 * Wraps the edit_form layout, whose root is a LinearLayout, in an object that exposes one EditText
 * and five labels as typed fields. inflate creates the tree and passes it to bind. bind looks up
 * the six views in a fixed order, editText first and fifthLabel last, and constructs the binding
 * only when all are present. A missing view ends the search at that point and raises a
 * NullPointerException naming the ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.R;
import support.ViewFinder;

public final class EditFormBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView fifthLabel;

    @NonNull
    public final TextView fourthLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    /**
     * Private and reached only from bind, which passes the views in the same order as these
     * parameters.
     */
    private EditFormBinding(@NonNull LinearLayout rootView, @NonNull EditText editText, @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull TextView fourthLabel, @NonNull TextView fifthLabel) {
        this.rootView = rootView;
        this.editText = editText;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only supplies layout params here. The view is attached below only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.edit_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static EditFormBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        // id is reassigned before each lookup, so when the chain of ifs falls through to the
        // break, id names exactly the first view that came back null; later views are never looked
        // up.
        missingId: {
            id = R.id.editText;
            EditText editText = ViewFinder.find(rootView, R.id.editText);
            if (editText != null) {
                id = R.id.firstLabel;
                TextView firstLabel = ViewFinder.find(rootView, R.id.firstLabel);
                if (firstLabel != null) {
                    id = R.id.secondLabel;
                    TextView secondLabel = ViewFinder.find(rootView, R.id.secondLabel);
                    if (secondLabel != null) {
                        id = R.id.thirdLabel;
                        TextView thirdLabel = ViewFinder.find(rootView, R.id.thirdLabel);
                        if (thirdLabel != null) {
                            id = R.id.fourthLabel;
                            TextView fourthLabel = ViewFinder.find(rootView, R.id.fourthLabel);
                            if (fourthLabel != null) {
                                id = R.id.fifthLabel;
                                TextView fifthLabel = ViewFinder.find(rootView, R.id.fifthLabel);
                                if (fifthLabel != null) {
                                    // Casting to LinearLayout means bind accepts only a root of
                                    // that type, so binding some other view throws
                                    // ClassCastException rather than the missing-view error.
                                    return new EditFormBinding((LinearLayout) rootView, editText, firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the resource name, for example the name of
        // R.id.thirdLabel if that were the first absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
