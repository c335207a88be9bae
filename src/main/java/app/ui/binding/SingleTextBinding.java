/*
 * Gives typed access to the single text view of the single_text layout, with the ConstraintLayout
 * root doubling as container; inflate creates the tree and bind finds the text view by id or
 * throws a NullPointerException naming it.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

public final class SingleTextBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView textView;

    private SingleTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull TextView textView) {
        this.rootView = rootView;
        this.container = container;
        this.textView = textView;
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        int viewId;
        // Cast before the lookup, so a root of any other type throws ClassCastException even if
        // the text view exists; the result becomes container.
        ConstraintLayout _v = (ConstraintLayout) rootView;
        viewId = R.id.textView;
        TextView textView = ViewFinder.find(rootView, R.id.textView);
        if (textView != null) {
            return new SingleTextBinding((ConstraintLayout) rootView, _v, textView);
        }
        // Reached only when R.id.textView yields null; viewId always holds that id here.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_text, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
