package app.ui.binding;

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

/**
 * Binding for an edit panel with a ConstraintLayout root and a nested BlockedPodBinding for the
 * included panel.
 */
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
        // The lookups run in a fixed order, and the first one that fails sets the ID named in the
        // exception.
        int id;
        missingId: {
            id = 2131362320;
            EditText edit_text = (EditText) ViewFinder.findChildViewById(view, 2131362320);
            if (edit_text == null) {
                break missingId;
            }
            id = 2131362653;
            ImageView icon_start = (ImageView) ViewFinder.findChildViewById(view, 2131362653);
            if (icon_start == null) {
                break missingId;
            }
            id = 2131362684;
            ImageView icon_end = (ImageView) ViewFinder.findChildViewById(view, 2131362684);
            if (icon_end == null) {
                break missingId;
            }
            id = 2131362949;
            LinearLayout left_panel = (LinearLayout) ViewFinder.findChildViewById(view, 2131362949);
            if (left_panel == null) {
                break missingId;
            }
            id = 2131362964;
            LinearLayout right_panel = (LinearLayout) ViewFinder.findChildViewById(view, 2131362964);
            if (right_panel == null) {
                break missingId;
            }
            id = 2131363533;
            // The panel is found as a plain View and handed to BlockedPodBinding, which does its
            // own checks.
            View panel = ViewFinder.findChildViewById(view, 2131363533);
            if (panel == null) {
                break missingId;
            }
            // Any failure inside BlockedPodBinding.bind ends this method before the remaining
            // labels are looked up.
            BlockedPodBinding panelBinding = BlockedPodBinding.bind(panel);
            id = 2131363614;
            TextView label_one = (TextView) ViewFinder.findChildViewById(view, 2131363614);
            if (label_one == null) {
                break missingId;
            }
            id = 2131363615;
            TextView label_two = (TextView) ViewFinder.findChildViewById(view, 2131363615);
            if (label_two == null) {
                break missingId;
            }
            id = 2131363622;
            TextView label_three = (TextView) ViewFinder.findChildViewById(view, 2131363622);
            if (label_three == null) {
                break missingId;
            }
            id = 2131363647;
            TextView label_four = (TextView) ViewFinder.findChildViewById(view, 2131363647);
            if (label_four == null) {
                break missingId;
            }
            id = 2131363787;
            TextView label_five = (TextView) ViewFinder.findChildViewById(view, 2131363787);
            if (label_five == null) {
                break missingId;
            }
            // The panel's binding is stored in place of its view, and the view can be reached
            // through that binding.
            return new EditPanelBinding((ConstraintLayout) view, edit_text, icon_start, icon_end,
                    left_panel, right_panel, panelBinding, label_one, label_two, label_three,
                    label_four, label_five);
        }
        // id names the first child that was not found; views that come after it are not checked.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates without a parent, so the root gets no layout params from any container.
     */
    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToParent false lets it supply the layout params, while
        // attaching stays under the flag below.
        View root = inflater.inflate(2131558635, parent, false);
        // parent must be non-null whenever attachToParent is true.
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
