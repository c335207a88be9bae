/*
 * Dialog state that holds the model once one has been published.
 */
package announcement.dialog

sealed interface AnnouncementUiState {
    data class Success(val model: AnnouncementModel) : AnnouncementUiState
}
