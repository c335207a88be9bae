/*
 * Binds the recycler_frame_2 layout, a FrameLayout root holding one RecyclerView. inflate creates
 * the root and bind looks up the list, throwing a NullPointerException with the id's name if it is
 * absent.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerFrameBinding2 {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView list;

    private RecyclerFrameBinding2(@NonNull FrameLayout rootView, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerFrameBinding2 inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the frame comes back detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerFrameBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the frame itself is returned. addView attaches it only on
        // request and then needs a non-null parent.
        View root = inflater.inflate(R.layout.recycler_frame_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerFrameBinding2 bind(@NonNull View rootView) {
        // With one lookup, id is recycler_frame_2_list whenever the error path is taken.
        int id;
        missingId: {
            id = R.id.recycler_frame_2_list;
            RecyclerView list = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.recycler_frame_2_list);
            if (list == null) {
                break missingId;
            }

            // The root is cast only after the list is found, so a wrong root type surfaces as
            // ClassCastException, not as a missing id.
            return new RecyclerFrameBinding2((FrameLayout) rootView, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
