package co.lanvevio.lanvevio.ui.views;

import app.gating.AppUtils;

import K6.f_2;

import com.bumptech.glide.load.resource.bitmap.j_2;
import com.bumptech.glide.load.resource.bitmap.k_2;

public abstract class GlideOptions {
    /**
     * Four dp converted to pixels once, when the class loads.
     */
    private static final int CORNER_RADIUS = AppUtils.dpToPx(4);
    public static f_2 roundedCenterCrop = (f_2) new f_2()
                    .q0(new com.bumptech.glide.load.resource.bitmap.i_2(),
                            new com.bumptech.glide.load.resource.bitmap.y_2(CORNER_RADIUS));
    public static f_2 roundedCenterCropCircle = (f_2) new f_2()
                    .q0(new j_2(), new com.bumptech.glide.load.resource.bitmap.y_2(CORNER_RADIUS));
    public static f_2 circleCrop = (f_2) new f_2()
            .q0(new j_2());
    public static f_2 centerInside = (f_2) new f_2()
            .q0(new com.bumptech.glide.load.resource.bitmap.i_2());
    /**
     * The same resource serves both option calls here.
     */
    public static f_2 placeholderOptions = (f_2) ((f_2) new f_2()
            .Z(2131232117))
            .i(2131232117);
    public static f_2 fitCenter = (f_2) new f_2().q0(new k_2());
}
