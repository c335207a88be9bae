/*
 * Gives typed access to an image and two text views in the image_with_two_texts layout. inflate
 * produces a detached root and hands it to bind, which resolves each child by id, wraps them with
 * the root in a new binding, and throws a NullPointerException naming the first child that is
 * absent.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

public final class ImageWithTwoTextsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind fills this with the root view itself after casting it, so it is the same object as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    private ImageWithTwoTextsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView imageView,
            @NonNull TextView firstText, @NonNull TextView secondText) {
        this.rootView = rootView;
        this.container = container;
        this.imageView = imageView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    public static ImageWithTwoTextsBinding bind(@NonNull View rootView) {
        // viewId holds the id being looked up, reported if that view is missing.
        ConstraintLayout _v = (ConstraintLayout) rootView;
        int viewId;
        // Lookups run image, first text, second text, and each starts only after the previous one
        // succeeded, so when several are absent only the earliest is named.
        viewId = R.id.image_with_two_texts_imageView;
        ImageView imageView = ViewFinder.find(rootView, R.id.image_with_two_texts_imageView);
        if (imageView != null) {
            viewId = R.id.first_text;
            TextView firstText = ViewFinder.find(rootView, R.id.first_text);
            if (firstText != null) {
                viewId = R.id.image_with_two_texts_second_text;
                TextView secondText = ViewFinder.find(rootView, R.id.image_with_two_texts_second_text);
                if (secondText != null) {
                    return new ImageWithTwoTextsBinding((ConstraintLayout) rootView, _v, imageView, firstText, secondText);
                }
            }
        }
        // Example: with first_text missing, viewId was last set to R.id.first_text and the second
        // text is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static ImageWithTwoTextsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent while passing false lets the inflater derive the root's layout params from
        // it without attaching, so bind receives the layout's root rather than parent.
        View root = inflater.inflate(R.layout.image_with_two_texts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
