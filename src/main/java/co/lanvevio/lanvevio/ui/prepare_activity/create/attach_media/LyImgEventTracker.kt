/*
 * Reacts to video editor events by adjusting the editor UI and keeping trims within a fixed
 * window. On entering a tool it waits for layout, then finds views inside the tool container. For
 * the trim panel it stores the slider, the label and, through reflection, the panel's TrimSettings
 * with an initial end time; for the menu panel it hides list entries. Later trim events use those
 * stored references to update the label and cap the range, export start loads a spinner into the
 * panel group, and export done logs the trimmed length. Only the source Uri survives parceling.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media

import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import app.gating.AppUtils
import app.navigation.ViewUtils
import logging.Logger
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import java.util.concurrent.TimeUnit
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.manager.EventTracker
import ly.img.android.pesdk.ui.activity.VideoEditorActivity
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.ToolContainer
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Customized EventTracker that handles videos only
 * */
class LyImgEventTracker(private val inputSourceUri: Uri) : EventTracker(), Parcelable {
    /**
     * Delayed callbacks from configureToolContainer fill these, and they are null before that.
     * None of them is written to the parcel, so a recreated tracker starts with all five unset.
     */
    private var timeLabel: TextView? = null
    private var trimSlider: TrimSlider? = null
    private var trimSettings : TrimSettings? = null
    private var panelGroup: ViewGroup? = null
    private var horizontalList: HorizontalListView? = null

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the Uri is stored, and ParcelCreator reads it back in the same single-value layout.
        dest.writeParcelable(inputSourceUri, flags)
    }

    private fun configureToolContainer(viewGroup: ViewGroup, uiStateMenu: UiStateMenu) {
        panelGroup = viewGroup.findViewById(R.id.panelGroup)
        val toolContainer = viewGroup.findViewById<ToolContainer>(R.id.toolsContainer)
        // No view is looked up until the tool container has passed a pre-draw and a further 100
        // ms, on top of the 100 ms already waited in scheduleToolSetup.
        when (uiStateMenu.currentToolPanel) {
            is VideoTrimToolPanel -> {
                if (toolContainer != null) {
                    toolContainer.doOnPreDraw {
                        toolContainer.postDelayed({
                            trimSlider = toolContainer.findViewById<TrimSlider?>(R.id.trimStartNeedle)
                            timeLabel = toolContainer.findViewById<TextView?>(R.id.labelContainer)

                            try {
                                // Reads the panel's private trim settings via reflection
                                val field = uiStateMenu.currentToolPanel::class.java.getDeclaredField("trimSettings")
                                field.isAccessible = true
                                val fieldInstance = field[uiStateMenu.currentToolPanel]
                                trimSettings = fieldInstance as TrimSettings
                                if (trimSettings != null) {
                                    // Sets the initial end time: with startTime 0 and duration
                                    // 45000000000, endTime becomes 20000000000, while a duration
                                    // of 12000000000 gives endTime 12000000000.
                                    if (trimSettings!!.duration > 20000000000L) {
                                        val nanoSecondsInThirtySec =
                                            trimSettings!!.startTime + 20000000000L
                                        trimSettings!!.endTime = nanoSecondsInThirtySec
                                    } else {
                                        trimSettings!!.endTime = trimSettings!!.startTime + trimSettings!!.duration
                                    }
                                }
                            } catch (e: Exception) {
                                Logger.d("Error changing tool view", e)
                            }

                        }, 100)
                    }
                }
            }

            // Hides some of the items in the editor's menu list
            is MenuToolPanel -> {
                if (toolContainer != null) {
                    toolContainer.doOnPreDraw {
                        toolContainer.postDelayed({
                            horizontalList = toolContainer.findViewById(R.id.editorListViewHorizontal)
                            horizontalList?.let {
                                // With five children (indexes 0 to 4), the first and last are
                                // hidden, indexOf gives 4, and the child at index 3 is hidden too.
                                // With three children, only the first and last are hidden.
                                val shareButton = it.children.firstOrNull()
                                shareButton?.let { it1 -> ViewUtils.setGone(it1) }
                                val clearButton = it.children.lastOrNull()
                                clearButton?.let { it1 -> ViewUtils.setGone(it1) }
                                var childCount = it.children.indexOf(clearButton)
                                if (childCount > 0) {
                                    if (childCount > 2) {
                                        childCount -= 1
                                        val trimButton = it.children.elementAt(childCount)
                                        ViewUtils.setGone(trimButton)
                                    }
                                }
                            }
                        }, 100)
                    }

                }
            }
            is TransformToolPanel -> {
            }
        }

    }

    fun scheduleToolSetup(uiStateMenu: UiStateMenu) {
        // Only a VideoEditorActivity context yields a root view; for any other context nothing is
        // scheduled and no views are found.
        val context = uiStateMenu.currentToolPanel.stateHandler.context
        var viewGroup: ViewGroup? = null
        if (context is VideoEditorActivity) {
            viewGroup = context.window?.decorView?.rootView as? ViewGroup
        }
        if (viewGroup != null) {
            viewGroup.postDelayed({
                configureToolContainer(viewGroup, uiStateMenu)
            }, 100)
        }
    }

    fun showProgressIcon(progressState: ProgressState) {
        // The anonymous MainThreadRunnable is invoked at once. panelGroup is set only after
        // configureToolContainer has run, so an export before that shows no spinner.
        object : ThreadUtils.MainThreadRunnable() {
            override fun run() {
                panelGroup?.let { panel ->
                    val imgView = panel.findViewById<ImageView>(R.id.progressIcon)
                    if (imgView != null) {
                        Glide.with(imgView).asGif().load(R.drawable.spinner).into(imgView)

                    }
                }
            }
        }()
    }

    fun logTrimDuration(editorSaveState: EditorSaveState) {
        // Only the trim-panel branch sets trimSettings, so nothing is logged if the trim tool was
        // never opened. TimeUnit truncates: 12500000000 ns logs 12.
        trimSettings?.let {
            val trimmedImageDuration = it.endTime - it.startTime
            AppAnalytics.logVideoEdited(TimeUnit.NANOSECONDS.toSeconds(trimmedImageDuration))
        }
    }

    fun limitTrimEnd(trimSettings: TrimSettings) {
        // On each end-time event nothing happens while endTime is 0 or less, or before timeLabel
        // has been found. A range whose seconds value exceeds 20 is shortened by moving startTime
        // to endTime - 20000000000.
        if (trimSettings.endTime > 0) {

            //set the text in the seek line
            val trimmedImageDuration = trimSettings.endTime - trimSettings.startTime
            val trimNanoSeconds = AppUtils.nanosToSeconds(trimmedImageDuration)
            val labelText = "$trimNanoSeconds Sec"
            timeLabel?.let {
                it.text = labelText
                // With f0() = 5 s and Y() = 30 s, the label reads 25 and p0 gets 10 s.
                if (trimNanoSeconds > 20L) {
                    trimSettings.startTime = trimSettings.endTime - (20000000000L)
                    trimSlider?.invalidate()
                }
            }

        }
    }

    /**
     * Mirrors limitTrimEnd for start-time events: the start is kept and endTime is pulled back, so
     * start 5000000000 with end 40000000000 ends at 25000000000.
     */
    fun limitTrimStart(trimSettings: TrimSettings) {
        if (trimSettings.endTime > 0) {

            //set the text in the seek line
            val trimmedImageDuration = trimSettings.endTime - trimSettings.startTime
            val trimNanoSeconds = AppUtils.nanosToSeconds(trimmedImageDuration)
            val labelText = "$trimNanoSeconds Sec"
            timeLabel?.let {
                it.text = labelText
                if (trimNanoSeconds > 20L) {
                    trimSettings.endTime = trimSettings.startTime + (20000000000L)
                    trimSlider?.invalidate()
                }
            }
        }
    }

    // The event calls of LyImgEventCalls, joined to the handlers above.
    fun onEnterTool(uiStateMenu: UiStateMenu) = scheduleToolSetup(uiStateMenu)
    fun onExportStart(progressState: ProgressState) = showProgressIcon(progressState)
    fun onExportDone(editorSaveState: EditorSaveState) = logTrimDuration(editorSaveState)
    fun onTrimEndTime(trimSettings: TrimSettings) = limitTrimEnd(trimSettings)
    fun onTrimStartTime(trimSettings: TrimSettings) = limitTrimStart(trimSettings)

    class ParcelCreator : Parcelable.Creator<LyImgEventTracker> {
        override fun createFromParcel(parcel: Parcel): LyImgEventTracker {
            // Throws NullPointerException if the parcel holds no Uri.
            return LyImgEventTracker(parcel.readParcelable(LyImgEventTracker::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<LyImgEventTracker?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LyImgEventTracker> = ParcelCreator()
    }
}
