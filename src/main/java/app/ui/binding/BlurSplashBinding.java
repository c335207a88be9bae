/*
 * Gathers the views of the blur_splash layout, whose root is a BlurLayout, into one object of
 * typed final fields so callers reach them without repeated lookups. inflate builds the layout
 * unattached, adds it to the parent only on request, and then passes the new root to bind. bind
 * checks eleven child ids in a fixed order, stops at the first lookup that returns null, and
 * throws a NullPointerException naming that id's resource. Because the constructor is private,
 * instances come only from these two static methods.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;

import co.lanvevio.lanvevio.blurkit.BlurLayout;

import support.ViewFinder;

public final class BlurSplashBinding {

    /**
     * Receives the same root BlurLayout that bind also passes as content, so both fields point at
     * one object.
     */
    private final BlurLayout rootView;

    /**
     * The root view itself, cast in bind, rather than a child found by id.
     */
    public final BlurLayout content;

    public final ConstraintLayout bottomContainer;

    public final ConstraintLayout topContainer;

    /**
     * A ConstraintLayout Guideline; it has no content of its own and only positions its
     * constrained siblings.
     */
    public final Guideline guideline;

    public final ImageView iconRight;

    public final ImageView iconTop;

    public final ImageView iconBottom;

    public final ImageView iconCenter;

    public final ImageView iconLeft;

    /**
     * Media3 player surface; the binding only locates it, and attaching a player is left to the
     * caller.
     */
    public final PlayerView videoView;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * bind calls this only after every lookup came back non-null, so none of the public fields is
     * ever null.
     */
    private BlurSplashBinding(BlurLayout rootView, BlurLayout content, ConstraintLayout topContainer, ConstraintLayout bottomContainer, Guideline guideline, ImageView iconTop, ImageView iconLeft, ImageView iconRight, ImageView iconBottom, ImageView iconCenter, PlayerView videoView, TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.content = content;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.guideline = guideline;
        this.iconTop = iconTop;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.iconBottom = iconBottom;
        this.iconCenter = iconCenter;
        this.videoView = videoView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * The cast on the first line runs before any lookup, so a root that is not a BlurLayout fails
     * with ClassCastException even when all child ids exist.
     */
    public static BlurSplashBinding bind(View view) {
        // Set to each id just before it is looked up, so the error path after the nested ifs can
        // name the missing view; for example, if icon_left is absent, id still holds
        // R.id.icon_left when control falls through to the throw.
        int id;
        BlurLayout content = (BlurLayout) view;
        id = R.id.top_container;
        // Each lookup sits inside the previous null check, so once one view is missing the later
        // ids are never searched.
        ConstraintLayout topContainer = ViewFinder.findChildViewById(view, R.id.top_container);
        if (topContainer != null) {
            id = R.id.bottom_container;
            ConstraintLayout bottomContainer = ViewFinder.findChildViewById(view, R.id.bottom_container);
            if (bottomContainer != null) {
                id = R.id.blur_splash_guideline;
                Guideline guideline = ViewFinder.findChildViewById(view, R.id.blur_splash_guideline);
                if (guideline != null) {
                    id = R.id.icon_top;
                    ImageView iconTop = ViewFinder.findChildViewById(view, R.id.icon_top);
                    if (iconTop != null) {
                        id = R.id.icon_left;
                        ImageView iconLeft = ViewFinder.findChildViewById(view, R.id.icon_left);
                        if (iconLeft != null) {
                            id = R.id.icon_right;
                            ImageView iconRight = ViewFinder.findChildViewById(view, R.id.icon_right);
                            if (iconRight != null) {
                                id = R.id.icon_bottom;
                                ImageView iconBottom = ViewFinder.findChildViewById(view, R.id.icon_bottom);
                                if (iconBottom != null) {
                                    id = R.id.icon_center;
                                    ImageView iconCenter = ViewFinder.findChildViewById(view, R.id.icon_center);
                                    if (iconCenter != null) {
                                        id = R.id.video_view;
                                        PlayerView videoView = ViewFinder.findChildViewById(view, R.id.video_view);
                                        if (videoView != null) {
                                            id = R.id.blur_splash_titleText;
                                            TextView titleText = ViewFinder.findChildViewById(view, R.id.blur_splash_titleText);
                                            if (titleText != null) {
                                                id = R.id.blur_splash_subtitleText;
                                                TextView subtitleText = ViewFinder.findChildViewById(view, R.id.blur_splash_subtitleText);
                                                if (subtitleText != null) {
                                                    // The root is cast a second time here for rootView;
                                                    // it is the same object as content.
                                                    return new BlurSplashBinding((BlurLayout) view, content, topContainer, bottomContainer, guideline, iconTop, iconLeft, iconRight, iconBottom, iconCenter, videoView, titleText, subtitleText);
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
        // Turns the last id tried, which is the missing one, into its full resource name for the
        // message.
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, the
     * addView call below throws NullPointerException.
     */
    public static BlurSplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false lets a non-null parent supply layout params for the root without attaching
        // it, so the returned view stays the layout's own root and bind never receives the parent.
        View view = inflater.inflate(R.layout.blur_splash, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
