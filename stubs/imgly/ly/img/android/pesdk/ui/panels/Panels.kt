/* Stands in for the tool panels of the img.ly editor SDK (ly.img.android.pesdk.ui.panels). */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import license.sdk.Feature
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable

/**
 * A tool of the editor, shown as a panel over the preview. A panel needs its feature to be
 * licensed; it keeps the settings its history names so a cancel can revert them.
 */
abstract class AbstractToolPanel(val stateHandler: StateHandler) {
    private var panelView: View? = null

    /** The layout of the panel; 0 for none. */
    open val layoutResource: Int get() = 0

    /** Whether leaving the tool with back reverts it. */
    open val isCancelable: Boolean get() = true

    open fun feature(): Feature? = null

    open fun getHistorySettings(): Array<Class<out StateObservable>> = emptyArray()

    open fun onAttached(context: Context, panelView: View) {
        this.panelView = panelView
    }

    open fun createShowAnimator(panelView: View): Animator = ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f)

    open fun createExitAnimator(panelView: View): Animator = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f)

    open fun onDetached() = Unit

    /** Takes the panel off the screen; [revertChanges] when it is left by cancel. */
    fun detach(revertChanges: Boolean) {
        // revertChanges is ignored here, so leaving a tool by cancel never reverts its settings,
        // unlike the img.ly SDK, where a cancel reverts the tool's changes.
        panelView?.let { createExitAnimator(it).start() }
        panelView = null
        onDetached()
    }

    open fun refresh() = Unit

    open fun canDetach(): Boolean = true

    open fun onDetachPrevented(revertChanges: Boolean) = Unit

    /** Reverts the settings of the panel's history. */
    open fun revertChanges() {
        getHistorySettings().forEach { clazz ->
            (stateHandler.getStateModel(clazz) as? ly.img.android.pesdk.backend.model.state.manager.Settings<*>)
                ?.let { settings -> settings.createSaveState2()?.let { settings.revert(it) } }
        }
    }

    open fun onDetach() = Unit
}

/** The editor's main menu of tools. */
open class MenuToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler)

/** The crop and rotate tool. */
open class TransformToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.TRANSFORM
}

/** The filter tool. */
open class FilterToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.FILTER
}

/** The adjustments tool. */
open class AdjustmentToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.ADJUSTMENTS
}

/** The focus tool. */
open class FocusToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.FOCUS
}

/** The sticker tool. */
open class StickerToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.STICKER
}

/** The text tool. */
open class TextToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.TEXT
}

/** The text design tool. */
open class TextDesignToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.TEXT_DESIGN
}

/** The overlay tool. */
open class OverlayToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.OVERLAY
}

/** The frame tool. */
open class FrameOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.FRAME
}

/** The brush tool. */
open class BrushToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.BRUSH
}

/** The video composition tool. */
open class VideoCompositionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.COMPOSITION
}

/** The audio overlay tool. */
open class AudioOverlayOptionsToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun feature() = Feature.AUDIO
}
