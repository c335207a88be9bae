/*
 * Binds a list layout with a LinearLayout root that holds a RecyclerView and a text view. inflate
 * builds R.layout.recycler_list and bind collects the two children. bind throws with the resource
 * name of the first id it cannot find, and the root also serves as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class RecyclerListBinding {
    /**
     * The root itself under a second name, so it is the same object as rootView.
     */
    public final LinearLayout contentLayout;

    public final RecyclerView itemList;

    /**
     * Found through R.id.valueFour, so when it is absent the error names valueFour.
     */
    public final TextView emptyText;

    private final LinearLayout rootView;

    private RecyclerListBinding(LinearLayout rootView, LinearLayout contentLayout,
            RecyclerView itemList, TextView emptyText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.itemList = itemList;
        this.emptyText = emptyText;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * attachToRoot is false so that inflate returns the new root for bind; when attachToParent is
     * true, parent must be non-null.
     */
    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerListBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root of another type fails here with
            // ClassCastException and never reaches the missing-view error.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.itemList;
            RecyclerView itemList = ViewFinder.findChildView(rootView, R.id.itemList);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.valueFour;
            TextView emptyText = ViewFinder.findChildView(rootView, R.id.valueFour);
            if (emptyText == null) {
                break missingId;
            }

            return new RecyclerListBinding((LinearLayout) rootView, contentLayout, itemList, emptyText);
        }
        // Reached only through a break; id then holds either itemList or valueFour, whichever
        // lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
