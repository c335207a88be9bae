/*
 * Collects the views of the edit_panel layout into typed fields, binding either an existing root
 * or a freshly inflated one. Both inflate overloads end in bind. bind looks up each required child
 * by ID in a fixed order and throws with the resource name of the first one missing. The panel
 * child is bound through BlockedPodBinding, giving nested access through panelBinding. The
 * single-argument inflate produces a detached root, which the caller adds to a parent through
 * getRoot.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import support.ViewFinder;

public final class EditPanelBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final EditText editText;
    @NonNull
    public final ImageView iconStart;
    @NonNull
    public final ImageView iconEnd;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    /**
     * Nested binding for the panel child, produced by BlockedPodBinding.bind.
     */
    @NonNull
    public final BlockedPodBinding panelBinding;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelFive;
    private EditPanelBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText,
                             @NonNull ImageView iconStart, @NonNull ImageView iconEnd,
                             @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
                             @NonNull BlockedPodBinding panelBinding, @NonNull TextView labelOne,
                             @NonNull TextView labelTwo, @NonNull TextView labelThree,
                             @NonNull TextView labelFour, @NonNull TextView labelFive) {
        this.rootView = rootView;
        this.editText = editText;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.panelBinding = panelBinding;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
    }

    @NonNull
    public static EditPanelBinding bind(@NonNull View view) {
        int id;
        // Breaking out of this labelled block skips the return and lands on the exception code.
        // Success returns from inside it.
        missingId: {
            // id always names the lookup in progress, so after a break it identifies the missing
            // view.
            id = R.id.edit_text;
            EditText edit_text = (EditText) ViewFinder.findChildViewById(view, R.id.edit_text);
            if (edit_text == null) {
                break missingId;
            }
            id = R.id.edit_panel_icon_start;
            ImageView icon_start = (ImageView) ViewFinder.findChildViewById(view, R.id.edit_panel_icon_start);
            if (icon_start == null) {
                break missingId;
            }
            id = R.id.icon_end;
            ImageView icon_end = (ImageView) ViewFinder.findChildViewById(view, R.id.icon_end);
            if (icon_end == null) {
                break missingId;
            }
            id = R.id.edit_panel_left_panel;
            LinearLayout left_panel = (LinearLayout) ViewFinder.findChildViewById(view, R.id.edit_panel_left_panel);
            if (left_panel == null) {
                break missingId;
            }
            id = R.id.edit_panel_right_panel;
            LinearLayout right_panel = (LinearLayout) ViewFinder.findChildViewById(view, R.id.edit_panel_right_panel);
            if (right_panel == null) {
                break missingId;
            }
            id = R.id.panel;
            // panel is fetched as a plain View and handed to BlockedPodBinding.bind. The lookup
            // here only checks that the child exists, and its inner views are resolved by the
            // nested binding.
            View panel = ViewFinder.findChildViewById(view, R.id.panel);
            if (panel == null) {
                break missingId;
            }
            BlockedPodBinding panelBinding = BlockedPodBinding.bind(panel);
            id = R.id.label_one;
            TextView label_one = (TextView) ViewFinder.findChildViewById(view, R.id.label_one);
            if (label_one == null) {
                break missingId;
            }
            id = R.id.label_two;
            TextView label_two = (TextView) ViewFinder.findChildViewById(view, R.id.label_two);
            if (label_two == null) {
                break missingId;
            }
            id = R.id.label_three;
            TextView label_three = (TextView) ViewFinder.findChildViewById(view, R.id.label_three);
            if (label_three == null) {
                break missingId;
            }
            id = R.id.label_four;
            TextView label_four = (TextView) ViewFinder.findChildViewById(view, R.id.label_four);
            if (label_four == null) {
                break missingId;
            }
            id = R.id.label_five;
            TextView label_five = (TextView) ViewFinder.findChildViewById(view, R.id.label_five);
            if (label_five == null) {
                break missingId;
            }
            // The root is cast last, so a root that is not a ConstraintLayout throws
            // ClassCastException only after all children were found.
            return new EditPanelBinding((ConstraintLayout) view, edit_text, icon_start, icon_end,
                    left_panel, right_panel, panelBinding, label_one, label_two, label_three,
                    label_four, label_five);
        }
        // Only a break reaches this point. The numeric ID is converted to its resource name so the
        // exception names the absent view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment. The root gets no layout parameters
        // from a parent and is not added anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so inflate returns the layout root. Attaching, when asked,
        // is done by hand below, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.edit_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
