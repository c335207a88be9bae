/*
 * Binds the linear_content layout, a LinearLayout root holding a title and two included layouts.
 * bind finds the include at includedRow and the one at undo as plain views and wraps each in its
 * own binding class, whose bind then handles that layout's inner views. Any missing id at this
 * level ends in a NullPointerException naming it.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LinearContentBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding, not a view: its inner views are reached through its own fields.
     */
    @NonNull
    public final BlockedFrameBinding this_is_header;

    @NonNull
    public final TextView title;

    /**
     * Also a nested binding, built from the view with the undo id.
     */
    @NonNull
    public final ViewRootBinding undo;

    private LinearContentBinding(@NonNull LinearLayout rootView,
            @NonNull BlockedFrameBinding this_is_header, @NonNull TextView title,
            @NonNull ViewRootBinding undo) {
        this.rootView = rootView;
        this.this_is_header = this_is_header;
        this.title = title;
        this.undo = undo;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is returned unattached and without parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the new root itself. attachToParent is applied afterwards
        // by addView, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.linear_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearContentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.includedRow;
            // The header include is found as a plain View and wrapped as BlockedFrameBinding only after
            // the null check.
            View this_is_header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.includedRow);
            if (this_is_header == null) {
                break missingId;
            }
            // Any exception from the nested bind propagates unchanged, since only a break reaches
            // the error code below.
            BlockedFrameBinding binding_this_is_header = BlockedFrameBinding.bind(this_is_header);

            id = R.id.linear_content_title;
            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.linear_content_title);
            if (title == null) {
                break missingId;
            }

            id = R.id.undo;
            // undo is an included layout, so it is wrapped as a ViewRootBinding rather than
            // used as a view.
            View undo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.undo);
            if (undo == null) {
                break missingId;
            }
            ViewRootBinding binding_undo = ViewRootBinding.bind(undo);

            // The LinearLayout cast happens last, after both nested bindings were built.
            return new LinearContentBinding((LinearLayout) rootView, binding_this_is_header, title,
                    binding_undo);
        }
        // id holds the lookup that failed, so a missing title reports linear_content_title and a
        // missing include reports includedRow or undo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
