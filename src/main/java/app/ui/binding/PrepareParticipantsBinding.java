/*
 * Binds the prepare_participants layout: two ParticipantListWithSearchView lists, a TabLayout and
 * an included toolbar, all under a ConstraintLayout root that is also kept as content. inflate
 * creates the layout, and bind resolves participants, tabs, repository and the toolbar include in
 * that order. The include is wrapped in a nested BlockedFrameBinding. The first missing id becomes
 * a NullPointerException with its resource name.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.ParticipantListWithSearchView;

import com.google.android.material.tabs.TabLayout;

public final class PrepareParticipantsBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    /**
     * participants and repository share a type and differ only by id. Swapping the ids would swap
     * the two lists without any error.
     */
    @NonNull
    public final ParticipantListWithSearchView participants;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ParticipantListWithSearchView repository;

    /**
     * A nested binding, not a view. The same includedRow id and wrapper class also appear in
     * LinearContentBinding.
     */
    @NonNull
    public final BlockedFrameBinding toolbar;

    private PrepareParticipantsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content, @NonNull ParticipantListWithSearchView participants,
            @NonNull TabLayout tabs, @NonNull ParticipantListWithSearchView repository,
            @NonNull BlockedFrameBinding toolbar) {
        this.rootView = rootView;
        this.content = content;
        this.participants = participants;
        this.tabs = tabs;
        this.repository = repository;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrepareParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
        // Unparented inflation: the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrepareParticipantsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the inflated root instead of the parent. Attaching then happens
        // through addView, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.prepare_participants, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrepareParticipantsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of the wrong type fails with
            // ClassCastException before any id is checked.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.participants;
            ParticipantListWithSearchView participants = (ParticipantListWithSearchView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.participants);
            if (participants == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tabs);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.repository;
            ParticipantListWithSearchView repository = (ParticipantListWithSearchView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.repository);
            if (repository == null) {
                break missingId;
            }

            id = R.id.includedRow;
            // The toolbar is looked up as a plain View because it is an included layout.
            // BlockedFrameBinding.a wraps it only after the null check.
            View toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.includedRow);
            if (toolbar == null) {
                break missingId;
            }
            BlockedFrameBinding binding_toolbar = BlockedFrameBinding.bind(toolbar);

            // content is passed twice, filling both rootView and the public content field with the
            // same root.
            return new PrepareParticipantsBinding(content, content, participants,
                    tabs, repository, binding_toolbar);
        }
        // id is left at the failed lookup, so a missing repository list, for example, is reported
        // under the repository id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
