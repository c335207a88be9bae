/*
 * Wraps the single_layout layout, whose root LinearLayout is the only view it exposes; bind makes
 * no child lookups.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class SingleLayoutBinding {

    private final LinearLayout rootView;

    /**
     * The same object as rootView: bind passes the one cast view for both.
     */
    public final LinearLayout contentLayout;

    private SingleLayoutBinding(LinearLayout rootView, LinearLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    /**
     * Unlike the other bindings, this one checks the argument for null itself and throws
     * NullPointerException with message rootView.
     */
    public static SingleLayoutBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        LinearLayout contentLayout = (LinearLayout) view;
        return new SingleLayoutBinding(contentLayout, contentLayout);
    }

    public static SingleLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.single_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
