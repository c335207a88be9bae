/*
 * Renders an announcement as a Compose dialog, driven by the view model's state flow.
 * AnnouncementDialog reads the current AnnouncementUiState. It passes the model to
 * AnnouncementDialogContent, together with callbacks bound to the view model's nullable action
 * fields. That content shows a media pager in a hosted Android view, an optional close button, and
 * then the title, body and main button. Clicks and dismiss requests only invoke whichever action
 * the host has assigned to the view model.
 */
package announcement.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.LifecycleOwner
import app.ui.showActionButton
import app.ui.showCardBody
import app.ui.showCardTitle
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.ScreenTarget
import co.lanvevio.lanvevio.ui.views.MediaPagerView

@Composable
fun AnnouncementDialog(
    viewModel: AnnouncementViewModel,
    lifecycleOwner: LifecycleOwner? = null
) {
    // Collecting the flow as Compose state makes the dialog recompose each time publishResult sets
    // a new value.
    val uiState = viewModel.uiState.collectAsState().currentUiState()
    when (uiState) {
        is AnnouncementUiState.Success -> {
            AnnouncementDialogContent(
                announcementUiState = uiState,
                onMainButtonClick = viewModel::triggerMainButton,
                onBackPressOrOnClickOutside = viewModel::triggerBackPress,
                onCloseButtonClick = viewModel::triggerClose,
                lifecycleOwner = lifecycleOwner
            )
        }

        // The flow starts at null, so composing this before publishResult has run throws
        // IllegalStateException through error().
        null -> {
            error("Unhandled Ui state")
        }
    }
}

@Composable
fun AnnouncementDialogContent(
    announcementUiState: AnnouncementUiState,
    onMainButtonClick: () -> Unit,
    onBackPressOrOnClickOutside: () -> Unit,
    onCloseButtonClick: () -> Unit,
    lifecycleOwner: LifecycleOwner? = null
) {
    when (announcementUiState) {
        is AnnouncementUiState.Success -> {
            val announcementModel = announcementUiState.model
            val context = LocalContext.current
            // Back presses and outside taps reach onDismissRequest only when the model's
            // dismissOnBackOrOutside is true. The dialog does not remove itself; it just calls the
            // view model's back-press action.
            Dialog(
                onDismissRequest = onBackPressOrOnClickOutside,
                properties = DialogProperties(
                    dismissOnBackPress = announcementModel.dismissOnBackOrOutside,
                    dismissOnClickOutside = announcementModel.dismissOnBackOrOutside
                )
            ) {
                Surface(
                    // Corner radius is taken in pixels from the dimension resource
                    shape = RoundedCornerShape(
                        context.resources.getDimension(R.dimen.dp_8)
                    ),
                    color = colorResource(R.color.neutral90)
                ) {
                    Column {
                        // The media area takes a quarter of the available height and the full
                        // width, and the close button overlays it.
                        Box(modifier = Modifier.fillMaxHeight(0.25f).fillMaxWidth()) {
                            // The factory builds the pager once, while update runs on
                            // recomposition and reapplies the type and media. Without a lifecycle
                            // owner the pager still gets its type, but setupMedia is skipped, so
                            // no media is attached.
                            AndroidView(
                                factory = { ctx ->
                                    MediaPagerView(ctx)
                                },
                                modifier = Modifier.fillMaxSize(),
                                update = {
                                    it.setType(ScreenTarget.ANNOUNCEMENT_DIALOG_POPUP)
                                    lifecycleOwner?.let { owner ->
                                        it.setupMedia(owner, announcementModel.media, null)
                                    }
                                }
                            )
                            // isDismissible controls only this button; dismissal by back press or
                            // outside tap follows dismissOnBackOrOutside instead.
                            if (announcementModel.isDismissible) {
                                IconButton(
                                    onClick = onCloseButtonClick,
                                    modifier = Modifier.align(Alignment.TopEnd)
                                ) {
                                    Icon(Icons.Default.Close, null)
                                }
                            }
                        }
                        showCardTitle(title = announcementModel.title)
                        showCardBody(body = announcementModel.body)
                        showActionButton(
                            text = announcementModel.mainButtonText,
                            onClick = onMainButtonClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * Reading value during composition subscribes the caller to later changes of the state.
 */
private fun State<AnnouncementUiState?>.currentUiState() = value

/**
 * Each trigger helper does nothing when the host has not assigned the matching action.
 */
private fun AnnouncementViewModel.triggerMainButton() {
    this.mainButtonAction?.invoke()
}

private fun AnnouncementViewModel.triggerBackPress() {
    this.backPressAction?.invoke()
}

private fun AnnouncementViewModel.triggerClose() {
    this.closeAction?.invoke()
}
