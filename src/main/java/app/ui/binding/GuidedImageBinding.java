/*
 * Binds the guided_image layout: an image between two guidelines, plus a text view, under a
 * ConstraintLayout root that is also exposed as content. There is no getRoot, so content is the
 * public way to reach the root. inflate requires a parent, creates the layout and passes it to
 * bind. bind resolves guide_begin, the image, guide_end and the text in that order, and names the
 * first missing id in a NullPointerException.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class GuidedImageBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideBegin;

    @NonNull
    public final ImageView image;

    @NonNull
    public final Guideline guideEnd;

    /**
     * Not found by id: bind sets it to the root, the same object as the private rootView.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView text;

    private GuidedImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideBegin, @NonNull ImageView image,
            @NonNull Guideline guideEnd, @NonNull ConstraintLayout content, @NonNull TextView text) {
        this.rootView = rootView;
        this.guideBegin = guideBegin;
        this.image = image;
        this.guideEnd = guideEnd;
        this.content = content;
        this.text = text;
    }

    @NonNull
    public static GuidedImageBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the new root is returned and parent only shapes its
        // layout params. The addView step attaches it when attachToParent is true.
        View root = inflater.inflate(R.layout.guided_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuidedImageBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.guide_begin;
            Guideline guideBegin = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.guide_begin);
            if (guideBegin == null) {
                break missingId;
            }

            id = R.id.guided_image_image;
            ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.guided_image_image);
            if (image == null) {
                break missingId;
            }

            id = R.id.guide_end;
            Guideline guideEnd = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.guide_end);
            if (guideEnd == null) {
                break missingId;
            }

            // The root cast sits between lookups, so a missing guide_begin, image or guide_end is
            // reported before a wrong root type would be.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.guided_image_text;
            TextView text = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.guided_image_text);
            if (text == null) {
                break missingId;
            }

            // content fills both the rootView slot and the content slot, which makes the two
            // fields one object.
            return new GuidedImageBinding(content, guideBegin, image, guideEnd,
                    content, text);
        }
        // id names the view whose lookup failed. For example, when only the text is absent, the
        // message carries the resource name of guided_image_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
