/*
 * Gives typed access to the linear_include_text layout, whose root is a LinearLayout holding an
 * included row and a text view. bind finds the include by id, wraps it in BlockedFrameBinding,
 * then finds the text view, throwing a NullPointerException that names the first id it cannot
 * find; inflate creates the tree and calls bind.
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

import support.ViewFinder;

public final class LinearIncludeTextBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the binding built from the view with id includedRow, not that view itself.
     */
    @NonNull
    public final BlockedFrameBinding includedRow;

    @NonNull
    public final TextView textView;

    private LinearIncludeTextBinding(@NonNull LinearLayout rootView,
            @NonNull BlockedFrameBinding includedRow, @NonNull TextView textView) {
        this.rootView = rootView;
        this.includedRow = includedRow;
        this.textView = textView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearIncludeTextBinding bind(@NonNull View rootView) {
        // viewId holds the id being looked up, reported if that view is missing.
        int viewId;
        viewId = R.id.includedRow;
        View includedRow = ViewFinder.find(rootView, R.id.includedRow);
        if (includedRow != null) {
            // Runs before the text view lookup, so any exception from the nested bind leaves this
            // method first.
            BlockedFrameBinding binding_includedRow = BlockedFrameBinding.bind(includedRow);
            viewId = R.id.linear_include_text_textView;
            TextView textView = ViewFinder.find(rootView, R.id.linear_include_text_textView);
            if (textView != null) {
                // The root is cast only here, so a root that is not a LinearLayout fails after
                // both children are found.
                return new LinearIncludeTextBinding((LinearLayout) rootView, binding_includedRow, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static LinearIncludeTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand with no parent: the root comes back detached, without layout params from any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearIncludeTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.linear_include_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
