package license.sdk

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/** A part of the editor that works on the editor's state handler. */
interface ComponentBase {
    val stateHandler: StateHandler
}
