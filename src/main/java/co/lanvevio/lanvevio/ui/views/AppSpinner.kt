/*
 * Spinner that tracks whether its dropdown is open, reports opening and closing to an optional
 * listener, and can cap the dropdown height. A click sets the open flag and notifies the listener.
 * When the cap is enabled, the click also sizes the popup before the base class shows it.
 * Regaining window focus while the flag is set counts as the close. The height cap is written into
 * the base class's popup through reflection, and any failure there leaves the default height.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.ListPopupWindow
import co.lanvevio.lanvevio.R
import app.gating.AppUtils
import java.lang.reflect.Field

class AppSpinner(context: Context, attrs: AttributeSet?, defStyle: Int) :
    AppCompatSpinner(context, attrs, defStyle) {

    private var listener: SpinnerEventsListener? = null
    private var isOpen: Boolean = false
    private var calculateAvailableSpace = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Reads the declared field named "f" of AppCompatSpinner by reflection and casts its value to
     * ListPopupWindow. A missing field, denied access or a value of another type is caught, and
     * the call then changes nothing.
     */
    private fun setDropdownHeight(height: Int) {
        try {
            val popup: Field = androidx.appcompat.widget.AppCompatSpinner::class.java.getDeclaredField("f")
            popup.isAccessible = true

            val popupWindow = popup.get(this) as ListPopupWindow
            popupWindow.height = height

        } catch (ignore: NoClassDefFoundError) {
            // ignore
        } catch (ignore: ClassCastException) {
        } catch (ignore: NoSuchFieldException) {
        } catch (ignore: IllegalAccessException) {
        }

    }

    /**
     * The open flag is checked so that focus changes unrelated to the dropdown fire no close
     * callback.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isDropdownOpened() && hasFocus) {
            onDropdownDismissed()
        }
    }

    private fun isDropdownOpened(): Boolean = isOpen

    private fun onDropdownDismissed() {
        isOpen = false
        listener?.onSpinnerClosed(this)
    }

    override fun performClick(): Boolean {
        isOpen = true
        listener?.onSpinnerOpened(this)
        // Runs before super.performClick so that the height is already set when the popup is
        // shown.
        if (calculateAvailableSpace) {
            updateDropdownHeight()
        }
        return super.performClick()
    }

    private fun updateDropdownHeight() {
        val locationOnScreen = IntArray(2)
        getLocationInWindow(locationOnScreen)
        val yPos = locationOnScreen[1]
        val screenSize = AppUtils.getScreenSize(context)
        var availableSpace: Int? = null
        if (screenSize != null) {
            // Space from the spinner's top in the window down to the bottom navigation bar, e.g.
            // screen height 2000 minus y 1500 minus bar 200 gives 300 px.
            availableSpace = screenSize.y - yPos - resources.getDimensionPixelSize(R.dimen.bottom_nav_height)
        }
        val preferredHeight = adapter.count * resources.getDimensionPixelSize(R.dimen.icon_size)
        // Takes the smaller of the two. With 5 items of 80 px (preferred 400) and 300 px
        // available, the dropdown gets 300; with 3 items it gets 240. Without a screen size the
        // height is left alone.
        val height = if (availableSpace == null) {
            null
        } else if (availableSpace <= preferredHeight) {
            availableSpace
        } else {
            preferredHeight
        }
        if (height != null) {
            setDropdownHeight(height)
        }
    }

    interface SpinnerEventsListener {
        /**
         * This callback is called when spinner is opened.
         */
        fun onSpinnerOpened(spinner: Spinner)

        /**
         * This callback is called when spinner is closed.
         */
        fun onSpinnerClosed(spinner: Spinner)
    }

    // when enabled, the dropdown height is limited to the space below the spinner
    fun setCalculateAvailableSpace(calculateAvailableSpace: Boolean) {
        this.calculateAvailableSpace = calculateAvailableSpace
    }

    fun setSpinnerEventsListener(listener: SpinnerEventsListener?) {
        this.listener = listener
    }
}
