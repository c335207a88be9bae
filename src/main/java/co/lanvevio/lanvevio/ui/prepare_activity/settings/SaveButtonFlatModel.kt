/*
 * Wraps a save button whose label, click area and lock overlay already exist as child views. It
 * looks each of them up by id on every call and never caches them, so every method needs those
 * children to be present first. Callers choose the icon and overlay by prepare mode, set the label
 * from an unsaved-changes flag, and attach the click handler, in any order.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import app.navigation.hide
import app.navigation.show
import preparation.PrepareMode

class SaveButtonFlatModel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
    FrameLayout(context, attrs, defStyle) {

    fun updateForSaveType(type: PrepareMode.Type) {
        val blockedLayout = findViewById<BlockedFrameLayout>(R.id.blockLayout)
        blockedLayout.featureType = BPMembershipFeatureType.saveActivity
        // Only CUSTOMIZE mode with a blocked layout gets the lock icon and a visible overlay.
        // Every other mode, or an unblocked layout, gets the save icon and a hidden overlay. The
        // zeros clear the top, end and bottom drawables.
        if (type == PrepareMode.Type.CUSTOMIZE && blockedLayout.isBlocked()) {
            findViewById<TextView>(R.id.tvSaveBtn)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_locked_dark_grey_blue,0,0,0)
            blockedLayout.show()
        } else {
            findViewById<TextView>(R.id.tvSaveBtn)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_save_activity,0,0,0)
            blockedLayout.hide()
        }
    }

    fun setOnSaveClickListener(listener: OnClickListener?) {
        // The listener goes on the inner saveBtnLayout, not on this view; passing null removes it.
        findViewById<View>(R.id.saveBtnLayout).setOnClickListener(listener)
    }

    fun setSaveLabel(hasUnsavedChanges: Boolean?) {
        // A null flag leaves the current text as it is. True shows "save as new" and false shows
        // "save activity".
        if (hasUnsavedChanges != null) {
            findViewById<TextView>(R.id.tvSaveBtn).text =
                if (hasUnsavedChanges)
                    resources.getString(R.string.save_as_new)
                else
                    resources.getString(R.string.save_activity)
        }
    }
}
