/*
 * Binds the edit_recycler layout: two text inputs, a guideline, an Epoxy list, an empty-state
 * container and three text views under a ConstraintLayout root. Only the three-argument inflate
 * exists; it builds the layout and delegates to bind. bind checks eight ids one at a time and
 * throws a NullPointerException naming the first one it cannot find. The root is exposed both
 * through getRoot and as content.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class EditRecyclerBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView: bind passes the cast root to both constructor slots.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final EditText input1;

    @NonNull
    public final EditText input2;

    @NonNull
    public final Guideline guide;

    @NonNull
    public final EpoxyRecyclerView list;

    /**
     * Unlike content, this is a container found by id inside the root, not the root itself.
     */
    @NonNull
    public final ConstraintLayout empty;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView title;

    private EditRecyclerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content, @NonNull EditText input1,
            @NonNull EditText input2, @NonNull Guideline guide,
            @NonNull EpoxyRecyclerView list, @NonNull ConstraintLayout empty,
            @NonNull TextView subtitle, @NonNull TextView text, @NonNull TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.input1 = input1;
        this.input2 = input2;
        this.guide = guide;
        this.list = list;
        this.empty = empty;
        this.subtitle = subtitle;
        this.text = text;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the root, not the parent, is returned; attaching follows
        // only on request, and then parent must be non-null.
        View root = inflater.inflate(R.layout.edit_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditRecyclerBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            // content is taken from the cast root before any lookup. A root that is not a
            // ConstraintLayout therefore throws ClassCastException ahead of every missing-id
            // check.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.input1;
            EditText input1 = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.input1);
            if (input1 == null) {
                break missingId;
            }

            id = R.id.input2;
            EditText input2 = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.input2);
            if (input2 == null) {
                break missingId;
            }

            // The field is named guide, but its view comes from the end_guideline id, and that id
            // is the name an error message would show.
            id = R.id.end_guideline;
            Guideline guide = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.end_guideline);
            if (guide == null) {
                break missingId;
            }

            id = R.id.list;
            EpoxyRecyclerView list = (EpoxyRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.list);
            if (list == null) {
                break missingId;
            }

            id = R.id.empty;
            ConstraintLayout empty = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.empty);
            if (empty == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.subtitle);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.edit_recycler_text;
            TextView text = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.edit_recycler_text);
            if (text == null) {
                break missingId;
            }

            // title is filled from the media_container id and cast to TextView. A view with that
            // id of another type throws ClassCastException, not the missing-view error.
            id = R.id.media_container;
            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.media_container);
            if (title == null) {
                break missingId;
            }

            // Built only after all eight lookups succeed, so a partly bound instance is never
            // returned.
            return new EditRecyclerBinding(content, content, input1, input2,
                    guide, list, empty, subtitle, text, title);
        }
        // Only a break reaches this point, so id is the last id assigned before the failed lookup,
        // for example edit_recycler_text when the text view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
