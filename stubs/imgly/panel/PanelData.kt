/* Stands in for the img.ly editor SDK's panel description. */
package panel

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

/** A tool panel: its id and its class. */
open class PanelData(val id: String, private val panelClass: Class<out AbstractToolPanel>) {
    /** A new panel of this tool for [stateHandler], or null when its class cannot be made. */
    fun createPanel(stateHandler: StateHandler): AbstractToolPanel? = try {
        panelClass.getConstructor(StateHandler::class.java).newInstance(stateHandler)
    } catch (e: ReflectiveOperationException) {
        null
    }
}
