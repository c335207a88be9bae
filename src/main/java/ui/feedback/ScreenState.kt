package ui.feedback

import app.activity.TrainingHubItem
import callbacks.UiCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

sealed interface ScreenState {
    object Empty : ScreenState
    /**
     * Items are untyped, so consumers must cast each element themselves.
     */
    data class Success(val data: List<*>, val isRefreshing: Boolean) : ScreenState
    data class GeneralError(val onCtaClick: UiCallback) : ScreenState
    data class NoInternetConnectionError(val onCtaClick: UiCallback) : ScreenState
    object Loading : ScreenState
}

/** The shown list's items, or none while the screen is not showing a list. */
fun StateFlow<ScreenState>.itemsOrEmpty(): List<TrainingHubItem> =
    (value as? ScreenState.Success)?.data.orEmpty().filterIsInstance<TrainingHubItem>()

fun StateFlow<ScreenState>.getItemAt(index: Int): TrainingHubItem? = itemsOrEmpty().getOrNull(index)

/** Changes the shown list; any other state is left as it is. */
fun MutableStateFlow<ScreenState>.updateSuccess(transform: (ScreenState.Success) -> ScreenState.Success) =
    update { if (it is ScreenState.Success) transform(it) else it }
