/*
 * Binds the text_panel layout, a LinearLayout root with two AppCompatTextViews and two included
 * layouts. bind resolves caption, the footer include, the toolbar include and label in that order,
 * wrapping the includes in IncludedFooterBinding and FlowLayoutBinding. The first missing id at
 * this level ends in a NullPointerException naming it.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public final class TextPanelBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView caption;

    /**
     * Nested binding for the include at the footer id; its inner views are reached through its own
     * fields.
     */
    @NonNull
    public final IncludedFooterBinding this_is_footer;

    /**
     * Nested binding built from the view with the toolbar id, wrapped as FlowLayoutBinding.
     */
    @NonNull
    public final FlowLayoutBinding this_is_panel;

    @NonNull
    public final AppCompatTextView label;

    private TextPanelBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView caption,
            @NonNull IncludedFooterBinding this_is_footer,
            @NonNull FlowLayoutBinding this_is_panel, @NonNull AppCompatTextView label) {
        this.rootView = rootView;
        this.caption = caption;
        this.this_is_footer = this_is_footer;
        this.this_is_panel = this_is_panel;
        this.label = label;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Unparented: the root is returned detached and without a container's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the LinearLayout itself is returned. addView attaches it
        // afterwards only when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.text_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextPanelBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.caption;
            AppCompatTextView caption = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.caption);
            if (caption == null) {
                break missingId;
            }

            // Each include is found as a plain View, and its nested bind runs only once the view
            // is known to exist.
            id = R.id.footer;
            View this_is_footer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.footer);
            if (this_is_footer == null) {
                break missingId;
            }
            IncludedFooterBinding binding_this_is_footer = IncludedFooterBinding.bind(this_is_footer);

            id = R.id.toolbar;
            View this_is_panel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (this_is_panel == null) {
                break missingId;
            }
            FlowLayoutBinding binding_this_is_panel = FlowLayoutBinding.bind(this_is_panel);

            // label comes from the linear_form_label id, so an error for it shows that name.
            id = R.id.linear_form_label;
            AppCompatTextView label = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.linear_form_label);
            if (label == null) {
                break missingId;
            }

            // The LinearLayout cast comes last, so missing views are reported before a wrong root
            // type.
            return new TextPanelBinding((LinearLayout) rootView, caption,
                    binding_this_is_footer, binding_this_is_panel, label);
        }
        // id holds the failed lookup; a missing footer include, for example, reports the footer
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
