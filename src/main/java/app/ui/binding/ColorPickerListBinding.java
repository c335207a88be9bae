/*
 * Holds typed references to the views of the color_picker_list layout so callers can reach them
 * without doing their own lookups. inflate builds the view tree from that layout and hands it to
 * bind. bind finds six required child views one after another and wraps them, with the root, in a
 * new instance. The first lookup that comes back null stops the chain, and that ID's resource name
 * goes into a NullPointerException. Once built, every reference is final, so an instance always
 * points at the same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.user_color_picker.ColorPickerView;
import support.ViewFinder;

public final class ColorPickerListBinding {
    /**
     * Public view fields are set once in the constructor and never reassigned. Each is non-null
     * because bind constructs only after every lookup has succeeded.
     */
    @NonNull
    public final ColorPickerView colorPickerView;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * Only bind calls this. Its parameters put titleText before subtitleText, unlike the field
     * order, so arguments must be passed by position exactly as bind does.
     */
    private ColorPickerListBinding(@NonNull ConstraintLayout rootView, @NonNull ColorPickerView colorPickerView, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.colorPickerView = colorPickerView;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPickerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false lets the inflater build layout params
        // from parent without adding the view; attaching, when asked for, happens on the next
        // line.
        View root = inflater.inflate(R.layout.color_picker_list, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ColorPickerListBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        // The labeled block gives every failed lookup one shared exit: falling out of the nested
        // ifs reaches the break, and control continues at the error report with id still holding
        // the ID that was not found.
        missingId: {
            id = R.id.colorPickerView;
            ColorPickerView colorPickerView = ViewFinder.find(rootView, R.id.colorPickerView);
            if (colorPickerView != null) {
                id = R.id.colorImageView;
                ImageView imageView = ViewFinder.find(rootView, R.id.colorImageView);
                if (imageView != null) {
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = ViewFinder.find(rootView, R.id.recyclerView);
                    if (recyclerView != null) {
                        id = R.id.colorTitleText;
                        TextView titleText = ViewFinder.find(rootView, R.id.colorTitleText);
                        if (titleText != null) {
                            id = R.id.colorSubtitleText;
                            TextView subtitleText = ViewFinder.find(rootView, R.id.colorSubtitleText);
                            if (subtitleText != null) {
                                id = R.id.fifthLabel;
                                TextView valueText = ViewFinder.find(rootView, R.id.fifthLabel);
                                if (valueText != null) {
                                    // The cast assumes the layout's root is a ConstraintLayout;
                                    // any other root type fails here with a ClassCastException.
                                    return new ColorPickerListBinding((ConstraintLayout) rootView, colorPickerView, imageView, recyclerView, titleText, subtitleText, valueText);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its full resource name (package, type and
        // entry) for a readable message. For example, if the image view lookup fails, id holds
        // R.id.colorImageView and its name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
