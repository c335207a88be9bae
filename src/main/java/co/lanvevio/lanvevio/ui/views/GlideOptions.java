/*
 * Shared Glide RequestOptions presets for image crops, rounded corners, placeholders and fitting.
 * Each preset is built once, when the class loads.
 */
package co.lanvevio.lanvevio.ui.views;

import co.lanvevio.lanvevio.R;
import app.gating.AppUtils;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

public abstract class GlideOptions {
    /**
     * Converted from 4 dp to pixels once, at class load, and shared by both rounded presets.
     */
    private static final int CORNER_RADIUS = AppUtils.dpToPx(4);
    /**
     * Transformations run in the order given: the image is center-cropped first, then its corners
     * are rounded by CORNER_RADIUS.
     */
    public static RequestOptions roundedCenterCrop = (RequestOptions) new RequestOptions()
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(CORNER_RADIUS));
    /**
     * Crops the image to a circle, then applies the same corner rounding.
     */
    public static RequestOptions roundedCenterCropCircle = (RequestOptions) new RequestOptions()
                    .transform(new CircleCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(CORNER_RADIUS));
    public static RequestOptions circleCrop = (RequestOptions) new RequestOptions()
            .transform(new CircleCrop());
    public static RequestOptions centerInside = (RequestOptions) new RequestOptions()
            .transform(new com.bumptech.glide.load.resource.bitmap.CenterInside());
    /**
     * The same drawable serves both while loading and when the load fails.
     */
    public static RequestOptions placeholderOptions = (RequestOptions) ((RequestOptions) new RequestOptions()
            .placeholder(R.drawable.placeholder_image))
            .error(R.drawable.placeholder_image);
    public static RequestOptions fitCenter = (RequestOptions) new RequestOptions().transform(new FitCenter());
}
