/*
 * Lets a component receive its StateHandler after construction by assigning the overridden
 * property.
 */
package ly.img.android.pesdk.backend.model.state.manager

import license.sdk.ComponentBase

interface StateHandlerAware: ComponentBase {

    override var stateHandler: StateHandler

    fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }
}
