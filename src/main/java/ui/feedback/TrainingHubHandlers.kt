/*
 * Flow collectors that keep TrainingHubViewModel's screen in step with events from outside. Each
 * one is given the view model and, when its flow emits, updates the view model's uiState, calls
 * its use cases or posts events through it. The favourite and like handlers send the state the
 * user chose; on failure they flip the item once more and give handleActionError a retry.
 * FetchOrigin and ListBuilderPolicy describe how a fetch was asked for and how its results are
 * merged.
 */
package ui.feedback

import androidx.lifecycle.viewModelScope
import app.activity.TrainingHubActivityItem
import app.activity.toggleFavorite
import app.activity.toggleLike
import app.activity.updateActivity
import app.activity.TrainingHubItem
import com.lanvevio.blazepodnetwork.managers.CachedDataEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Where a training hub fetch was asked for: the hub itself, or a list whose activity it opens first. */
sealed interface FetchOrigin {
    object Default : FetchOrigin

    data class Specific(val origin: String) : FetchOrigin
}

/** How a fetched page is merged: as it comes, or with the opened activity moved to the top. */
sealed interface ListBuilderPolicy {
    object Default : ListBuilderPolicy

    data class ReplaceActivity(val activityId: String) : ListBuilderPolicy
}

/**
 * The log tag for the training hub code, a function that returns the same constant each time.
 */
object LogTags {
    fun trainingHub() = "TrainingHub"
}

/** An activity changed in the network cache: the shown list takes the new copy. */
internal class ActivityUpdateHandler(private val viewModel: TrainingHubViewModel) : FlowCollector<CachedDataEvent> {
    override suspend fun emit(value: CachedDataEvent) {
        // All other cache events are ignored.
        if (value !is CachedDataEvent.ActivityUpdated) return
        // filterIsInstance keeps only the TrainingHubItem entries before updateActivity swaps in
        // the matching activity.
        viewModel.uiState.updateSuccess { state ->
            state.copy(data = state.data.filterIsInstance<TrainingHubItem>().updateActivity(value.activity))
        }
    }
}

/** Sends the favourite state the user settled on; a failure puts the item back and reports it. */
internal class FavoriteToggleHandler(private val viewModel: TrainingHubViewModel) : FlowCollector<TrainingHubActivityItem> {
    override suspend fun emit(value: TrainingHubActivityItem) {
        // value already carries the state after the tap, and it is sent as it is.
        viewModel.toggleActivityIsFavoriteUseCase
            .setFavorite(value.activityId, value.isFavorite, "new_training_hub")
            .onFailure { e ->
                viewModel.replaceActivity(value.activityId, { it.toggleFavorite() })
                // The error handler gets a retry that repeats the tap through onFavoriteClicked
                // for the same activity.
                viewModel.handleActionError(e) { viewModel.onFavoriteClicked(value.activityId) }
            }
    }
}

/** Sends the like the user settled on; a failure puts the item back and reports it. */
internal class LikeToggleHandler(private val viewModel: TrainingHubViewModel) : FlowCollector<TrainingHubActivityItem> {
    override suspend fun emit(value: TrainingHubActivityItem) {
        // The manager takes the state before the tap and asks for its opposite.
        viewModel.toggleActivityIsLikeUseCase
            .toggleLike(value.activityId, !value.isLiked)
            .onFailure { e ->
                viewModel.replaceActivity(value.activityId, { it.toggleLike() })
                // As with favourites, the item is flipped back first, then the error is reported
                // with a retry of the tap.
                viewModel.handleActionError(e) { viewModel.onLikeClicked(value.activityId) }
            }
    }
}

/** When the connection comes back: a no-internet screen reloads, a shown list tells the user. */
internal class NetworkStateHandler(private val viewModel: TrainingHubViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only a regained connection matters here; losing the connection is ignored.
        if (!value) return
        // Reads the state once: a no-internet screen reloads in viewModelScope, a shown list gets
        // a connection-back message, and any other state is left alone.
        when (viewModel.uiState.value) {
            is ScreenState.NoInternetConnectionError -> viewModel.viewModelScope.launch { viewModel.loadTrainingHub() }
            is ScreenState.Success -> viewModel.postEvent(ActivityEvent.DisplayMessage(MessageType.InternetConnectionMessage(true)))
            else -> Unit
        }
    }
}

/** The share link of one activity: opens the share sheet, or ends the share and reports the error. */
internal class ShareLinkHandler(
    private val viewModel: TrainingHubViewModel,
    private val activityId: String,
) : FlowCollector<Result<String>> {
    override suspend fun emit(value: Result<String>) {
        value.onSuccess { link ->
            val name = viewModel.bpNetwork.getActivityByIdSync(activityId)?.properties?.displayName ?: ""
            viewModel.postEvent(ActivityEvent.ShareActivity(link, name))
        }.onFailure { e ->
            viewModel.isShareInProgress = false
            viewModel.handleActionError(e) { viewModel.onShareClicked(activityId) }
        }
    }
}
