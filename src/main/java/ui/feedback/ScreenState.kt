package ui.feedback

import callbacks.UiCallback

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
