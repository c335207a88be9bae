package events

import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowViewModel.InitialFlowState

/** Posted on the EventBus each time the initial flow moves to another state. */
data class FlowChangedEvent(val state: InitialFlowState)
