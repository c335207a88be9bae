/*
 * Binds the edit_progress layout by inflating it straight into a caller-supplied parent and then
 * searching that parent for an input field, a progress bar and a status text. No root of its own
 * is kept: rootView is the parent passed in. Missing ids end in a NullPointerException that names
 * the first view not found.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import support.ViewFinder;

public final class EditProgressBinding {

    /**
     * Holds the parent passed to inflate, or whatever view was given to bind, rather than a root
     * created from the layout.
     */
    private final View rootView;

    public final EditText inputField;

    public final ProgressBar progressBar;

    public final TextView statusText;

    private EditProgressBinding(View rootView, EditText inputField, ProgressBar progressBar, TextView statusText) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }

    /**
     * Any view type is accepted, since no cast is applied to the view passed in.
     */
    public static EditProgressBinding bind(View view) {
        int id;
        id = R.id.inputField;
        EditText inputField = ViewFinder.findChildViewById(view, R.id.inputField);
        if (inputField != null) {
            id = R.id.edit_progress_progressBar;
            ProgressBar progressBar = ViewFinder.findChildViewById(view, R.id.edit_progress_progressBar);
            if (progressBar != null) {
                id = R.id.actionText;
                // statusText is the view with id actionText.
                TextView statusText = ViewFinder.findChildViewById(view, R.id.actionText);
                if (statusText != null) {
                    return new EditProgressBinding(view, inputField, progressBar, statusText);
                }
            }
        }
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    /**
     * parent is required because the layout's views are placed directly into it; a null parent
     * fails at once with message parent.
     */
    public static EditProgressBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, which is why bind
        // searches parent and not the return value.
        inflater.inflate(R.layout.edit_progress, parent);
        return bind(parent);
    }
}
