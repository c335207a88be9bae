/*
 * Holds typed references to the two children of an inflated badge_item layout, an ImageView and a
 * TextView, under a FrameLayout root. bind looks both children up and builds the binding, or
 * throws a NullPointerException naming the first one it cannot find. inflate builds the layout,
 * optionally adds it to a parent, then calls bind.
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

import support.ViewFinder;

public final class BadgeItemBinding {
    public final ImageView iconImage;
    public final TextView labelText;
    private final FrameLayout rootView;

    private BadgeItemBinding(@NonNull final FrameLayout rootView, @NonNull final ImageView iconImage, @NonNull final TextView labelText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @NonNull
    public static BadgeItemBinding bind(@NonNull final View rootView) {
        final ImageView iconImage = ViewFinder.findView(rootView, R.id.iconImage);
        if (iconImage != null) {
            final TextView labelText = ViewFinder.findView(rootView, R.id.badge_item_labelText);
            if (labelText != null) {
                // The root cast runs only after both children are found; a root that is not a
                // FrameLayout throws ClassCastException here instead of the missing-view message.
                return new BadgeItemBinding((FrameLayout) rootView, iconImage, labelText);
            }
        }
        // Exactly one child was missing: a non-null iconImage means the labelText lookup failed,
        // so its ID is named; otherwise iconImage's ID is named and labelText was never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(iconImage != null ? R.id.badge_item_labelText : R.id.iconImage)));
    }

    @NonNull
    public static BadgeItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing false keeps inflate returning the layout's own root, which bind needs. Attaching
        // is done by addView below, so parent must be non-null whenever attachToParent is true.
        final View view = inflater.inflate(R.layout.badge_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public FrameLayout getRootView() {
        return this.rootView;
    }
}
