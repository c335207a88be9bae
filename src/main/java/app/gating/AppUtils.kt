/*
 * Collects stateless helpers used across screens: converting between screen units, showing or
 * hiding the soft keyboard, setting system bar flags on a window, drawing views and drawables into
 * ARGB_8888 bitmaps, and turning durations, dates, counts and currency codes into display strings.
 * Nothing is cached between calls; formatters are built fresh each time, and helpers that need
 * device data read density, resources or system services when called. Style and engine enums map
 * to color or drawable resources through when blocks, each with its own fallback when no case
 * matches. The nested text watcher hides a warning view and runs a callback after every text
 * change.
 */
package app.gating

import co.lanvevio.lanvevio.R
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import avatar.AvatarStrokeStyle
import app.workout.engine.EngineType
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object AppUtils {

    @JvmStatic
    fun getScreenBounds(view: View?): Rect {
        // getLocationOnScreen fills this pair with the view's top-left corner; when the view is
        // null the pair stays 0,0 and width and height fall back to 0, giving an empty Rect at the
        // origin.
        val lm = IntArray(2)
        view?.getLocationOnScreen(lm)
        val x = lm[0]
        val y = lm[1]
        val w = view?.width ?: 0
        val h = view?.height ?: 0
        return Rect(x, y, x + w, y + h)
    }

    @JvmStatic
    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // hideSoftInputFromWindow needs a window token, so when no view has focus a new View built
        // from the activity supplies one instead of a null receiver.
        inputMethodManager.hideSoftInputFromWindow(
            (activity.currentFocus ?: View(activity)).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    @JvmStatic
    fun hideSoftKeyboardFromView(currentFocusView: View) {
        val inputMethodManager = currentFocusView.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(currentFocusView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun isImmersiveSupported(): Boolean {
        return true
    }

    @JvmStatic
    fun isTabletLayout(context: Context): Boolean {
        // The answer comes from whichever resource qualifier set for this boolean matches the
        // current configuration.
        return context.resources.getBoolean(R.bool.is_tablet)
    }

    @JvmStatic
    fun showSoftKeyboard(currentFocusView: View) {
        val inputMethodManager = currentFocusView.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard attaches to the view passed in, so that view is expected to hold focus.
        inputMethodManager.showSoftInput(currentFocusView, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun pxToDp(px: Int) = px / Resources.getSystem().displayMetrics.density

    /** Converts dp to whole pixels of this device's screen. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    /** Splits a duration in milliseconds into whole minutes and the seconds left over. */
    private fun splitMillis(valueMillis: Int): Pair<Int, Int> {
        // Integer division drops leftover milliseconds first: 125500 ms gives 125 s, split into 2
        // minutes and 5 seconds.
        val totalSeconds = valueMillis / 1000
        return Pair(totalSeconds / 60, totalSeconds % 60)
    }

    @JvmStatic
    fun setEdgeToEdge(window: Window) {
        // Both flag sets let the layout run under the status bar and hide the navigation bar; the
        // first also asks for dark status bar icons.
        val flags = if (isImmersiveSupported())
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        window.decorView.systemUiVisibility = flags
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges; resetSystemUi clears
        // this same flag and the visibility flags, so the two calls pair up.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    fun resetSystemUi(window: Window?) {
        // Each step is null-safe, so a missing window or decor view makes this a no-op.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    @JvmStatic
    fun setLightStatusBarForActivity(activity: Activity) {
        setLightStatusBar(activity.window)
    }

    @JvmStatic
    fun setLightStatusBar(window: Window?) {
        if (isImmersiveSupported()) {
            // This replaces all visibility flags set earlier, including light-status-bar or
            // hide-navigation flags from setEdgeToEdge, with only layout-fullscreen and stable.
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window?.statusBarColor = Color.TRANSPARENT
        }
    }

    @JvmStatic
    fun setTransparentStatusBar(activity: Activity?) {
        if (isImmersiveSupported() && activity != null) {
            // Drawing system bar backgrounds must be on and translucent status off for the
            // statusBarColor set below to take effect.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        // The two light flags ask the system for dark icons on both the status and
                        // navigation bars.
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            activity.window.statusBarColor = Color.TRANSPARENT
        }
    }

    @JvmStatic
    fun captureViewBitmap(view: View): Bitmap {
        // A view with no measured height yet is measured and laid out at its own size, so the
        // width and height used for the bitmap below are set.
        if (view.measuredHeight <= 0) {
            // UNSPECIFIED with size 0 lets the view choose its own preferred width and height.
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // Bitmap.createBitmap throws when width or height is 0, so a view that still measures to
        // nothing fails here.
        val b = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        // Laying out with the view's own current edges leaves its position unchanged; draw then
        // paints the view and its children from the canvas origin.
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(c)
        return b
    }


    @JvmStatic
    fun captureViewBitmapSized(view: View, targetWidth: Int, targetHeight: Int): Bitmap {
        if (view.measuredHeight <= 0) {
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // The bitmap takes the target size, not the view's; the view draws at its own size from
        // the top-left, so parts beyond the target are clipped and extra area stays transparent.
        val b = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(c)


        return b


    }

    @JvmStatic
    fun scaleBitmap(bitmapIn: Bitmap, captureWidth: Int, captureHeight: Int): Bitmap {
        val captureView = Bitmap.createBitmap(captureWidth, captureHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(captureView)
        // Drawing at 0,0 with no matrix copies pixels one-to-one, so the input is cropped to
        // captureWidth by captureHeight or padded with transparent pixels rather than resized.
        canvas.drawBitmap(bitmapIn, 0.0f, 0.0f, null )
        return captureView
    }
    @JvmStatic
    fun setBackgroundStrokeRes(v: View, colId: Int, width: Int) {
        // The cast throws ClassCastException unless the background is a GradientDrawable, such as
        // one inflated from a shape resource; colId is a color resource id resolved with the
        // view's context.
        val drawable = v.background as GradientDrawable
        val col = ContextCompat.getColor(v.context, colId)
        drawable.setStroke(width, col)
    }

    @JvmStatic
    fun setBackgroundStrokeTint(v: View, style: AvatarStrokeStyle?, width: Int) {
        val drawable = v.background as GradientDrawable
        // The color comes from getThemeColor, so a null or unmatched style gets its blue fallback.
        drawable.setStroke(width, getThemeColor(v.context, style))
    }




    @JvmStatic
    fun formatMillisDuration(valueMillis: Int): String {
        // Whole minutes choose the format: 125500 ms gives "2:05 min.", while 45500 ms has 0
        // minutes and gives "45.5 sec." through formatDecimal, which follows the default locale
        // instead of Locale.US.
        val formatted = splitMillis(valueMillis)
        val mins = formatted.first
        val secs = formatted.second
        return if (mins > 0) String.format(
            Locale.US,
            "%d:%02d min.",
            mins,
            secs
        ) else "${formatDecimal(valueMillis.toFloat() / 1000.0f)} sec."
    }

    @JvmStatic
    fun formatMinutesSeconds(valueMillis: Long): String {
        // Seconds wrap at 60 but minutes do not: 3,725,000 ms gives "62:05", and 100 or more
        // minutes print three digits since %02d only pads.
        val secs = (valueMillis / 1000f).toInt() % 60
        val mins = (valueMillis / 60000).toInt()
        return String.format(Locale.US, "%02d:%02d", mins, secs)
    }

    @JvmStatic
    fun formatTimeHms(milliseconds: Long): String {
        val millisFloat = milliseconds.toFloat()
        // The part under one second, kept as a float; a Float holds whole milliseconds exactly
        // only up to 16,777,216, about 4.6 hours.
        val ms = millisFloat % 1000.0f
        // Truncated to hundredths of a second: a remainder of 234.0 becomes 23, so 61234 ms
        // formats as "01:01:23".
        val ms2 = (BigDecimal(ms.toString()).setScale(2, RoundingMode.DOWN).toFloat() / 10).toInt()

        val secs = (millisFloat / 1000).toInt() % 60
        return String.format(Locale.US, "%02d:%02d:%02d", (millisFloat / 60000).toInt(), secs, ms2)
    }

    @JvmStatic
    fun formatSeconds(milliseconds: Long, decimals: Int = 2): String {
        // Float division then toString gives BigDecimal a short decimal string, and DOWN
        // truncates: 1999 ms becomes "1.999", then "1.99" with two decimals or "1" with zero.
        return BigDecimal((milliseconds / 1000.0f).toString()).setScale(decimals, RoundingMode.DOWN).toString()
    }

    @JvmStatic
    fun formatGroupedNumber(number: Float): String {
        // Groups thousands and keeps up to two fractional digits with the default locale's
        // symbols: 1234567.5f gives "1,234,567.5" under a US default.
        val formatter =
            DecimalFormat("###,###,###,###.##")
        return formatter.format(number)
    }

    @JvmStatic
    fun formatDecimal(number: Float): String {
        val formatter =
            DecimalFormat("0.##")
        return formatter.format(number)
    }

    @JvmStatic
    fun pxToDpFloat(px: Float): Int {
        // Multiplies by density and truncates toward zero: 10.5 at density 2.0 gives 21.
        val dp = px * Resources.getSystem().displayMetrics.density;
        return dp.toInt();
    }


    @JvmStatic
    fun formatDate(date: Date?): String? {
        // A new SimpleDateFormat is built on each call, so no instance of that non-thread-safe
        // class is shared; output is two-digit day, then month, then four-digit year, in the
        // default time zone.
        return if (date == null) null else SimpleDateFormat(
            "dd/MM/yyyy",
            Locale.US
        ).format(date)
    }

    @JvmStatic
    fun formatDateMonthDayYear(date: Date?): String? {
        // English month abbreviation, then unpadded day and four-digit year, separated by commas.
        return if (date == null) null else SimpleDateFormat(
            "MMM, d, yyyy",
            Locale.US
        ).format(date)
    }

    @JvmStatic
    fun formatDateTime(date: Date?): String? {
        // Same as the month-day-year form, followed by 24-hour hours and minutes.
        return if (date == null) null else SimpleDateFormat(
            "MMM, d, yyyy, HH:mm",
            Locale.US
        ).format(date)
    }

    @JvmStatic
    fun getCurrencySymbol(currencyCode: String): String {
        // Currency.getInstance throws IllegalArgumentException for a code that isn't ISO 4217; the
        // symbol is the US-locale one, so "USD" gives "$".
        val currency: Currency = Currency.getInstance(currencyCode)
        return currency.getSymbol(Locale.US)
    }

    @JvmStatic
    fun getDrawableResId(context: Context, resourceName: String?): Int {
        return try {
            // getIdentifier returns 0 rather than throwing when no drawable has that name, so
            // callers must check for 0.
            context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        } catch (e: Exception) {
            // Any failure in the lookup is rethrown unchecked with the original as its cause.
            throw RuntimeException("Error getting Resource ID.", e)
        }
    }

    @JvmStatic
    fun getSequenceIconRes(it: EngineType?): Int {
        // Each listed engine type maps to its inactive icon; null or any other type falls through
        // to -1, which is not a resource id.
        when(it) {
            EngineType.RANDOM -> {
                return R.drawable.ic_sequence_random_inactive
            }
            EngineType.FOCUS -> {
                return R.drawable.ic_sequence_focus_inactive

            }
            EngineType.HOME_BASE -> {
                return R.drawable.ic_sequence_home_base_inactive

            }
            EngineType.ALL_AT_ONCE -> {
                return R.drawable.ic_sequence_all_at_once_inactive


            }
            EngineType.SEQUENCE -> {
                return R.drawable.ic_sequence_sequence_inactive


            }
            else -> {
            }
        }
        return -1
    }

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // Looks up the platform's own dimen by name; a resource id of 0 means it is absent, and 0
        // px is returned.
        val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }


    @JvmStatic
    fun getThemeColor(
        context: Context,
        avatarType: AvatarStrokeStyle?
    ): Int {
        // Each listed stroke style maps to its light engine color; null, RANDOM and any other
        // style get the blue color after the when.
        when(avatarType) {
            AvatarStrokeStyle.BLUE -> {
                return ContextCompat.getColor(context, R.color.engine_color_blue_light)
            }
            AvatarStrokeStyle.GREEN -> {
                return ContextCompat.getColor(context, R.color.engine_color_lime_green_light)
            }
            AvatarStrokeStyle.LIGHT_BLUE -> {
                return ContextCompat.getColor(context, R.color.engine_color_cyan_light)
            }
            AvatarStrokeStyle.ORANGE -> {
                return ContextCompat.getColor(context, R.color.engine_color_orange_light)
            }
            AvatarStrokeStyle.PINK -> {
                return ContextCompat.getColor(context, R.color.engine_color_pink_light)
            }
            AvatarStrokeStyle.PURPLE -> {
                return ContextCompat.getColor(context, R.color.engine_color_purple_light)
            }
            AvatarStrokeStyle.RED -> {
                return ContextCompat.getColor(context, R.color.engine_color_red_light)
            }
            AvatarStrokeStyle.YELLOW -> {
                return ContextCompat.getColor(context, R.color.engine_color_yellow_light)
            }
            else -> {
            }
        }
        return ContextCompat.getColor(context, R.color.engine_color_blue_light)
    }


    @JvmStatic
    fun getScreenSize(context: Context?): Point? {
        // Returns null for a null context; getSize reports the display's usable size, which leaves
        // out system decorations such as the navigation bar.
        return context?.let {
            val wm = it.getSystemService(Activity.WINDOW_SERVICE) as WindowManager
            wm?.defaultDisplay?.let {
                val size = Point()
                it.getSize(size)
                size
            }
        }
    }





    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable hands back its own bitmap object, not a copy, so changes to the result
        // show in the drawable.
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                return drawable.bitmap
            }
        }
        // Drawables without an intrinsic size, such as a plain ColorDrawable, report -1 and fall
        // into this branch.
        val bitmap: Bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(
                1,
                1,
                Bitmap.Config.ARGB_8888
            ) // Single color bitmap will be created of 1x1 pixel
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(bitmap)
        // setBounds changes the drawable itself, and its bounds stay at the bitmap size after this
        // returns.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun formatCompactCount(count: BigInteger, context: Context): String {
        // Picks the largest unit the count reaches, divides and truncates to one decimal:
        // 1,250,000 gives 1.25, then "1.2" in the millions string; 999 prints as "999", zero as an
        // empty string, and negative counts in full.
        val kValue = BigInteger.valueOf(1000)
        val mValue = BigInteger.valueOf(1000000)
        val bValue = BigInteger.valueOf(1000000000)
        val tValue = BigInteger.valueOf(1000000000000)
        var result = ""
        if (count >= tValue) {
            // Float keeps about seven significant digits, so very large counts lose low digits
            // before truncation; toString may use E notation, which BigDecimal still parses.
            val trc = (count.toFloat() / 1000000000000L).toString()
            val roundedTrc = BigDecimal(trc).setScale(1, RoundingMode.DOWN)
            result = context.resources.getString(R.string.label_trillions_value_placeholder, roundedTrc.toString())
        } else if (count >= bValue) {
            val brc = (count.toFloat() / 1000000000).toString()
            val roundedBrc = BigDecimal(brc).setScale(1, RoundingMode.DOWN)
            result = context.resources.getString(R.string.label_billions_value_placeholder, roundedBrc.toString())
        } else if (count >= mValue) {
            val mrc = (count.toFloat() / 1000000).toString()
            val roundedMrc = BigDecimal(mrc).setScale(1, RoundingMode.DOWN)
            result = context.resources.getString(R.string.label_millions_value_placeholder, roundedMrc.toString())
        } else if (count >= kValue) {
            val krc = (count.toFloat() / 1000).toString()
            val roundedKrc = BigDecimal(krc).setScale(1, RoundingMode.DOWN)
            result = context.resources.getString(R.string.label_thousands_value_placeholder, roundedKrc.toString())
        } else if (count != BigInteger.ZERO) {
            result = count.toString()
        }
        return result
    }

    @JvmStatic
    fun getTimeFormatter(): Regex {
        // A new Regex matching one literal colon is compiled on each call.
        return Regex(":")
    }

    fun getTimeZoneOffsetHours(): Int {
        val tz = TimeZone.getDefault()

        // getOffset includes daylight saving in effect now; toHours truncates toward zero, so a
        // +5:30 zone gives 5 and a -3:30 zone gives -3.
        val offset = tz.getOffset(System.currentTimeMillis())

        return TimeUnit.MILLISECONDS.toHours(offset.toLong()).toInt()
    }

    fun setColorIcon(view: ImageView?, style: AvatarStrokeStyle?) {
        if (view == null) return
        // Unlike getThemeColor this also covers RANDOM; null or other styles give 0, and the check
        // below then leaves the view's current image as is.
        val resId = when(style) {
            AvatarStrokeStyle.BLUE -> {
                R.drawable.ic_color_circle_inactive_blue
            }
            AvatarStrokeStyle.GREEN -> {
                R.drawable.ic_color_circle_inactive_green
            }
            AvatarStrokeStyle.RED -> {
                R.drawable.ic_color_circle_inactive_red
            }
            AvatarStrokeStyle.YELLOW -> {
                R.drawable.ic_color_circle_inactive_yellow
            }
            AvatarStrokeStyle.ORANGE -> {
                R.drawable.ic_color_circle_inactive_orange
            }
            AvatarStrokeStyle.LIGHT_BLUE -> {
                R.drawable.ic_color_circle_inactive_light_blue
            }
            AvatarStrokeStyle.PURPLE -> {
                R.drawable.ic_color_circle_inactive_purple
            }
            AvatarStrokeStyle.PINK -> {
                R.drawable.ic_color_circle_inactive_pink
            }
            AvatarStrokeStyle.RANDOM -> {
                R.drawable.ic_color_circle_inactive_random
            }
            else -> 0
        }
        if (resId > 0) view.setImageResource(resId)
    }

    fun setNavigationBarColor(window: Window, colorRes: Int) {
        // The color resource is resolved with a null theme, so theme attributes inside it are not
        // applied.
        window.navigationBarColor = ResourcesCompat.getColor(window.context.resources, colorRes, null)
    }

    fun nanosToSeconds(releaseNanos: Long): Long {
        // Truncates toward zero: 1,999,999,999 ns gives 1 s.
        return TimeUnit.NANOSECONDS.toSeconds(releaseNanos)
    }

    /**
     * After every edit, including text set from code, hides the warning with INVISIBLE so its
     * layout space is kept, then runs the callback.
     */
    class WarningTextWatcher(
        private val warning: View,
        private val callback: () -> Unit
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
        override fun afterTextChanged(s: Editable?) {
            warning.visibility = View.INVISIBLE
            callback.invoke()
        }

    }
}
