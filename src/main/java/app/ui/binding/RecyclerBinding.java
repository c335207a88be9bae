/*
 * Binds the recycler layout, a LinearLayout root with one required RecyclerView. inflate creates
 * the view detached, optionally attaches it to the parent, and calls bind; bind throws a
 * NullPointerException naming recycler_recyclerView when that lookup returns null.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import support.ViewFinder;

public final class RecyclerBinding {

    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    private RecyclerBinding(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    /**
     * Only one lookup is made, so the error path can only ever report recycler_recyclerView.
     */
    public static RecyclerBinding bind(View view) {
        int id;
        id = R.id.recycler_recyclerView;
        RecyclerView recyclerView = ViewFinder.findChildViewById(view, R.id.recycler_recyclerView);
        if (recyclerView != null) {
            // The root is cast to LinearLayout here, after the RecyclerView was found.
            return new RecyclerBinding((LinearLayout) view, recyclerView);
        }
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes are not applied until something
     * adds it.
     */
    public static RecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.recycler, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
