// Stands in for uCrop's com.yalantis.ucrop.UCrop (the served uCrop 2.2.0 is built on the old support
// library and cannot run with androidx): builds the request that UCropActivity crops, and reads its result.
package com.yalantis.ucrop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yalantis.ucrop.model.AspectRatio

class UCrop private constructor(source: Uri, destination: Uri) {

    private val extras = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    fun withMaxResultSize(width: Int, height: Int): UCrop = apply {
        extras.putInt(EXTRA_MAX_SIZE_X, width)
        extras.putInt(EXTRA_MAX_SIZE_Y, height)
    }

    fun withOptions(options: Options): UCrop = apply { extras.putAll(options.bundle) }

    /** Starts the crop; the result comes back to the fragment's onActivityResult with [REQUEST_CROP]. */
    fun start(context: Context, fragment: Fragment) {
        fragment.startActivityForResult(Intent(context, UCropActivity::class.java).putExtras(extras), REQUEST_CROP)
    }

    /** The crop settings. Only the aspect ratio changes the result here; the rest only styles the real screen. */
    class Options {
        internal val bundle = Bundle()

        /**
         * The stub UCropActivity reads none of these keys, so none of these setters, free-style
         * crop and allowed gestures included, changes anything here.
         */
        fun setCircleDimmedLayer(value: Boolean) = bundle.putBoolean("CircleDimmedLayer", value)
        fun setShowCropGrid(value: Boolean) = bundle.putBoolean("ShowCropGrid", value)
        fun setShowCropFrame(value: Boolean) = bundle.putBoolean("ShowCropFrame", value)
        fun setToolbarTitle(value: String?) = bundle.putString("ToolbarTitle", value)
        fun setFreeStyleCropEnabled(value: Boolean) = bundle.putBoolean("FreeStyleCrop", value)
        fun setAllowedGestures(scale: Int, rotate: Int, all: Int) = bundle.putIntArray("AllowedGestures", intArrayOf(scale, rotate, all))
        fun setHideBottomControls(value: Boolean) = bundle.putBoolean("HideBottomControls", value)
        fun setToolbarWidgetColor(color: Int) = bundle.putInt("ToolbarWidgetColor", color)
        fun setToolbarColor(color: Int) = bundle.putInt("ToolbarColor", color)
        fun setStatusBarColor(color: Int) = bundle.putInt("StatusBarColor", color)
        fun setRootViewBackgroundColor(color: Int) = bundle.putInt("RootViewBackgroundColor", color)
        fun setActiveControlsWidgetColor(color: Int) = bundle.putInt("ActiveControlsWidgetColor", color)

        /** The ratio at [selectedIndex] is the one cropped to. */
        fun setAspectRatioOptions(selectedIndex: Int, vararg ratios: AspectRatio) {
            // Only the chosen ratio is kept, as the fixed X and Y ratio extras, whereas uCrop
            // stores the whole list for the user to pick from. An index past the end throws
            // ArrayIndexOutOfBoundsException.
            val ratio = ratios[selectedIndex]
            bundle.putFloat(EXTRA_ASPECT_RATIO_X, ratio.x)
            bundle.putFloat(EXTRA_ASPECT_RATIO_Y, ratio.y)
        }
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96

        internal const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        internal const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        internal const val EXTRA_ERROR = "com.yalantis.ucrop.Error"
        internal const val EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX"
        internal const val EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY"
        internal const val EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX"
        internal const val EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY"

        @JvmStatic
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @JvmStatic
        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(EXTRA_ERROR) as? Throwable
    }
}
