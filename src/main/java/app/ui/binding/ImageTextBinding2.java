/*
 * Binds the image_text_2 layout: three images, a linear layout, another image and a text view
 * under a ConstraintLayout root. The constructor stores each of the six views twice, once under
 * its layout name and once under a second name, so both field sets point to the same objects.
 * inflate requires a parent and creates the layout before bind looks up the six ids in order. bind
 * throws a NullPointerException with the first missing id's name.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageTextBinding2 {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageView check;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    // The same six views under the names UserEditPictureView reads, in id order: iv_camera,
    // iv_delete_picture, iv_gallery, iv_get_to_know2_take_btn, iv_user_picture, tv_select_from_folder.
    @NonNull public final ImageView ivCamera;
    @NonNull public final ImageView ivDeletePicture;
    @NonNull public final ImageView ivGallery;
    @NonNull public final LinearLayout ivGetToKnow2TakeBtn;
    @NonNull public final ImageView ivUserPicture;
    @NonNull public final TextView tvSelectFromFolder;

    private ImageTextBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
            @NonNull ImageView check, @NonNull ImageView icon, @NonNull LinearLayout layout,
            @NonNull ImageView image, @NonNull TextView text) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.check = check;
        this.icon = icon;
        this.layout = layout;
        this.image = image;
        this.text = text;
        // Each alias gets the same reference as its layout-named field, so for example ivCamera
        // and avatar are one ImageView and a change made through either shows through both.
        this.ivCamera = avatar;
        this.ivDeletePicture = check;
        this.ivGallery = icon;
        // ivGetToKnow2TakeBtn holds the LinearLayout from layout, not an ImageView, so it must be
        // used with LinearLayout's type.
        this.ivGetToKnow2TakeBtn = layout;
        this.ivUserPicture = image;
        this.tvSelectFromFolder = text;
    }

    @NonNull
    public static ImageTextBinding2 inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and returned as itself. parent only shapes layout params
        // unless attachToParent asks for addView.
        View root = inflater.inflate(R.layout.image_text_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextBinding2 bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.avatar;
            ImageView avatar = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.avatar);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.check;
            ImageView check = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.check);
            if (check == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon == null) {
                break missingId;
            }

            id = R.id.layout;
            LinearLayout layout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.layout);
            if (layout == null) {
                break missingId;
            }

            // The image field comes from image_text_2_image, while text comes from the unprefixed
            // text id.
            id = R.id.image_text_2_image;
            ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.image_text_2_image);
            if (image == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text);
            if (text == null) {
                break missingId;
            }

            // Only the root is cast here, and this class offers no getter for rootView.
            return new ImageTextBinding2((ConstraintLayout) rootView, avatar, check, icon, layout,
                    image, text);
        }
        // id is the view whose lookup triggered the break. A missing check view, for example,
        // reports the resource name of check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
