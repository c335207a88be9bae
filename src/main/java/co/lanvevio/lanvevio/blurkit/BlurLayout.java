/*
 * Both constructors hand straight to FrameLayout and add no state, so the XML inflater's
 * two-argument form and creation in code behave alike.
 */
package co.lanvevio.lanvevio.blurkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of layout/blur_splash.xml (bound by BlurSplashBinding), the one class of the blurkit
 * package a caller names. No caller asks it to blur, so it is a plain FrameLayout holding its children.
 */
public class BlurLayout extends FrameLayout {

    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
