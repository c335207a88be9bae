/*
 * Gives typed access to the profile_form layout: a guideline, a plain and a shapeable image view,
 * an included header, three labels, an editable input field and three value texts. bind checks 11
 * ids in a fixed order, wraps the header include in PodPanelBinding as soon as it is found, and
 * throws a NullPointerException naming the first id that yields null; otherwise it casts the root
 * and builds the binding. inflate creates the tree and calls bind.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.imageview.ShapeableImageView;

import support.ViewFinder;

public final class ProfileFormBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView imageView;

    /**
     * A ShapeableImageView from the Material library, found under shape_image_view; it is checked
     * after the plain image view.
     */
    @NonNull
    public final ShapeableImageView shapeImageView;

    /**
     * Binding built by PodPanelBinding.bind from the view with id panel, not the view itself.
     */
    @NonNull
    public final PodPanelBinding includedHeader;

    /**
     * labelOne to labelThree and valueOne to valueThree come from ids of the same names; all three
     * labels are looked up before the input field and all three values after it.
     */
    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    /**
     * An EditText found under profile_form_inputField; bind does not read or set its text.
     */
    @NonNull
    public final EditText inputField;

    @NonNull
    public final TextView valueOne;

    @NonNull
    public final TextView valueTwo;

    @NonNull
    public final TextView valueThree;

    /**
     * Private, so bind is the only way to build one, and only after each view lookup returned
     * non-null.
     */
    private ProfileFormBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
            @NonNull ImageView imageView, @NonNull ShapeableImageView shapeImageView,
            @NonNull PodPanelBinding includedHeader, @NonNull TextView labelOne,
            @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull EditText inputField,
            @NonNull TextView valueOne, @NonNull TextView valueTwo, @NonNull TextView valueThree) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.imageView = imageView;
        this.shapeImageView = shapeImageView;
        this.includedHeader = includedHeader;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.inputField = inputField;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The nested checks mean a lookup runs only if all earlier ones found their view, so when
     * several views are missing only the earliest in this order is named.
     */
    @NonNull
    public static ProfileFormBinding bind(@NonNull View rootView) {
        // viewId holds the id being looked up, reported if that view is missing.
        int viewId;
        viewId = R.id.profile_form_guideline;
        Guideline guideline = ViewFinder.find(rootView, R.id.profile_form_guideline);
        if (guideline != null) {
            viewId = R.id.profile_form_imageView;
            ImageView imageView = ViewFinder.find(rootView, R.id.profile_form_imageView);
            if (imageView != null) {
                viewId = R.id.shape_image_view;
                ShapeableImageView shapeImageView = ViewFinder.find(rootView, R.id.shape_image_view);
                if (shapeImageView != null) {
                    viewId = R.id.panel;
                    View includedHeader = ViewFinder.find(rootView, R.id.panel);
                    if (includedHeader != null) {
                        // The nested bind runs before labelOne is searched; an exception from it
                        // leaves this method immediately.
                        PodPanelBinding binding_includedHeader = PodPanelBinding.bind(includedHeader);
                        viewId = R.id.labelOne;
                        TextView labelOne = ViewFinder.find(rootView, R.id.labelOne);
                        if (labelOne != null) {
                            viewId = R.id.labelTwo;
                            TextView labelTwo = ViewFinder.find(rootView, R.id.labelTwo);
                            if (labelTwo != null) {
                                viewId = R.id.labelThree;
                                TextView labelThree = ViewFinder.find(rootView, R.id.labelThree);
                                if (labelThree != null) {
                                    viewId = R.id.profile_form_inputField;
                                    EditText inputField = ViewFinder.find(rootView, R.id.profile_form_inputField);
                                    if (inputField != null) {
                                        viewId = R.id.valueOne;
                                        TextView valueOne = ViewFinder.find(rootView, R.id.valueOne);
                                        if (valueOne != null) {
                                            viewId = R.id.valueTwo;
                                            TextView valueTwo = ViewFinder.find(rootView, R.id.valueTwo);
                                            if (valueTwo != null) {
                                                viewId = R.id.valueThree;
                                                TextView valueThree = ViewFinder.find(rootView, R.id.valueThree);
                                                if (valueThree != null) {
                                                    // Argument order must match the constructor; six of
                                                    // them are TextViews, so swapping two compiles but
                                                    // assigns views to the wrong fields. The root is
                                                    // cast here, after all lookups.
                                                    return new ProfileFormBinding((ConstraintLayout) rootView, guideline, imageView, shapeImageView, binding_includedHeader, labelOne, labelTwo, labelThree, inputField, valueOne, valueTwo, valueThree);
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
        // Example: with valueTwo absent, viewId was last set to R.id.valueTwo, and valueThree is
        // never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is returned detached and with no layout params
        // from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params without attaching; attachment, when asked for, happens
        // next so that bind receives the layout root, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.profile_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
