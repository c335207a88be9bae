/*
 * Binds the highlights_highlight layout. Its root is a HighlightsHighlightLayout holding a card, a
 * frame container, icon, image and overlay images, title and text views, and a ViewPager2 of
 * images. inflate creates the root, and bind fills eight child fields by id, stopping at the first
 * missing one with a NullPointerException that carries its resource name. The root is held both as
 * rootView, which getRoot returns, and as highlights.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import co.lanvevio.lanvevio.ui.highlights.HighlightsHighlightLayout;

public final class HighlightsHighlightBinding {

    @NonNull
    private final HighlightsHighlightLayout rootView;

    @NonNull
    public final CardView card;

    @NonNull
    public final FrameLayout container;

    /**
     * Not a child: bind sets it to the root itself, so it is the same object that getRoot returns.
     */
    @NonNull
    public final HighlightsHighlightLayout highlights;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView overlay;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView text;

    /**
     * ViewPager2 for images, separate from the single image field, which is a plain ImageView.
     */
    @NonNull
    public final ViewPager2 images;

    private HighlightsHighlightBinding(
      @NonNull HighlightsHighlightLayout rootView,
      @NonNull CardView card,
      @NonNull FrameLayout container,
      @NonNull HighlightsHighlightLayout highlights,
      @NonNull ImageView icon,
      @NonNull ImageView image,
      @NonNull ImageView overlay,
      @NonNull TextView title,
      @NonNull TextView text,
      @NonNull ViewPager2 images
      ) {
        this.rootView = rootView;
        this.card = card;
        this.container = container;
        this.highlights = highlights;
        this.icon = icon;
        this.image = image;
        this.overlay = overlay;
        this.title = title;
        this.text = text;
        this.images = images;
    }

    @NonNull
    public HighlightsHighlightLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HighlightsHighlightBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is neither attached nor given layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HighlightsHighlightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps the inflated root as the return value. Attachment is done
        // afterwards and needs a non-null parent when requested.
        View root = inflater.inflate(R.layout.highlights_highlight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HighlightsHighlightBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.highlights_highlight_card;
            CardView card = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.highlights_highlight_card);
            if (card == null) {
                break missingId;
            }

            id = R.id.highlights_highlight_container;
            FrameLayout container = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.highlights_highlight_container);
            if (container == null) {
                break missingId;
            }

            // highlights is cast from the root between lookups. The constructor call casts the
            // same root again for rootView, so both fields hold one object.
            HighlightsHighlightLayout highlights = (HighlightsHighlightLayout) rootView;

            id = R.id.highlights_highlight_icon;
            ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.highlights_highlight_icon);
            if (icon == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.image);
            if (image == null) {
                break missingId;
            }

            id = R.id.highlights_highlight_overlay;
            ImageView overlay = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.highlights_highlight_overlay);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.highlights_highlight_title;
            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.highlights_highlight_title);
            if (title == null) {
                break missingId;
            }

            id = R.id.highlights_highlight_text;
            TextView text = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.highlights_highlight_text);
            if (text == null) {
                break missingId;
            }

            // images is the last lookup. The constructor runs only after all eight views are
            // found, so no half-filled binding is returned.
            id = R.id.images;
            ViewPager2 images = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.images);
            if (images == null) {
                break missingId;
            }

            return new HighlightsHighlightBinding((HighlightsHighlightLayout) rootView, card,
                    container, highlights, icon, image, overlay, title, text, images);
        }
        // The failed lookup's id is still in id, so a missing overlay, for example, is reported as
        // highlights_highlight_overlay.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
