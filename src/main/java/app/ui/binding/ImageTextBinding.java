/*
 * Gives typed access to the image and text views of the image_text layout. inflate builds the view
 * tree and passes its root to bind, which looks up each child by id and returns a binding holding
 * them, or throws a NullPointerException naming the first view it could not find.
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

public final class ImageTextBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up: bind passes the cast root here, so this and rootView are the same object.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    private ImageTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView imageView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.container = container;
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        // viewId holds the id being looked up, reported if that view is missing.
        int viewId;
        // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException even when both children exist.
        ConstraintLayout _v = (ConstraintLayout) rootView;
        viewId = R.id.image_text_imageView;
        ImageView imageView = ViewFinder.find(rootView, R.id.image_text_imageView);
        if (imageView != null) {
            viewId = R.id.textView;
            TextView textView = ViewFinder.find(rootView, R.id.textView);
            if (textView != null) {
                return new ImageTextBinding((ConstraintLayout) rootView, _v, imageView, textView);
            }
        }
        // Example: the image is found but R.id.textView is not, so viewId still holds
        // R.id.textView and its resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_text, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }
}
