/*
 * Collects the views of the options_form layout (a container, check box, edit text, image, an
 * OptionsView and several text views) into one object whose fields cannot be reassigned. Callers
 * either inflate the layout, with or without a parent, or pass an existing root to bind. bind
 * walks eleven lookups in a fixed order and builds the instance only when the last one,
 * footerText, is found. The first absent view short-circuits the chain, and its ID is turned into
 * a resource name inside a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.toggle.OptionsView;
import support.ViewFinder;

public final class OptionsFormBinding {
    /**
     * container comes from its own ID lookup under the root, not from casting the root itself.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText editText;

    /**
     * Five of the text fields are typed as AppCompatTextView, while label is a plain TextView.
     */
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView descriptionText;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final OptionsView optionsView;

    @NonNull
    public final TextView label;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView actionText;

    /**
     * Parameter order differs from field declaration order: titleText comes before imageView,
     * optionsView and label, then the four remaining texts. bind passes arguments in exactly this
     * order, and since several neighbours are AppCompatTextView, swapping two would still compile.
     */
    private OptionsFormBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container, @NonNull CheckBox checkBox, @NonNull EditText editText, @NonNull AppCompatTextView titleText, @NonNull ImageView imageView, @NonNull OptionsView optionsView, @NonNull TextView label, @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView descriptionText, @NonNull AppCompatTextView actionText, @NonNull AppCompatTextView footerText) {
        this.rootView = rootView;
        this.container = container;
        this.checkBox = checkBox;
        this.editText = editText;
        this.titleText = titleText;
        this.imageView = imageView;
        this.optionsView = optionsView;
        this.label = label;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.actionText = actionText;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptionsFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionsFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. Attaching is a separate
        // step controlled by attachToParent, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.options_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static OptionsFormBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        // The labeled block lets any failed lookup, at any depth of nesting, fall through to the
        // single break and the shared error report below.
        missingId: {
            // id always holds the ID about to be looked up, so whichever lookup fails, id names
            // it.
            id = R.id.container;
            LinearLayout container = ViewFinder.find(rootView, R.id.container);
            if (container != null) {
                id = R.id.checkBox;
                CheckBox checkBox = ViewFinder.find(rootView, R.id.checkBox);
                if (checkBox != null) {
                    id = R.id.editText;
                    EditText editText = ViewFinder.find(rootView, R.id.editText);
                    if (editText != null) {
                        id = R.id.titleText;
                        AppCompatTextView titleText = ViewFinder.find(rootView, R.id.titleText);
                        if (titleText != null) {
                            id = R.id.imageView;
                            ImageView imageView = ViewFinder.find(rootView, R.id.imageView);
                            if (imageView != null) {
                                id = R.id.optionsView;
                                OptionsView optionsView = ViewFinder.find(rootView, R.id.optionsView);
                                if (optionsView != null) {
                                    id = R.id.label;
                                    TextView label = ViewFinder.find(rootView, R.id.label);
                                    if (label != null) {
                                        id = R.id.subtitleText;
                                        AppCompatTextView subtitleText = ViewFinder.find(rootView, R.id.subtitleText);
                                        if (subtitleText != null) {
                                            id = R.id.descriptionText;
                                            AppCompatTextView descriptionText = ViewFinder.find(rootView, R.id.descriptionText);
                                            if (descriptionText != null) {
                                                id = R.id.actionText;
                                                AppCompatTextView actionText = ViewFinder.find(rootView, R.id.actionText);
                                                if (actionText != null) {
                                                    id = R.id.footerText;
                                                    AppCompatTextView footerText = ViewFinder.find(rootView, R.id.footerText);
                                                    if (footerText != null) {
                                                        // Reached only when all eleven lookups returned
                                                        // non-null; the root must also be a ConstraintLayout
                                                        // for the cast to succeed.
                                                        return new OptionsFormBinding((ConstraintLayout) rootView, container, checkBox, editText, titleText, imageView, optionsView, label, subtitleText, descriptionText, actionText, footerText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: with every view present except descriptionText, the chain stops after
        // subtitleText and id holds R.id.descriptionText. actionText and footerText are never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
