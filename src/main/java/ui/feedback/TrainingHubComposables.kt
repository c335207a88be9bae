/*
 * Holds two composable lambdas as values. The first picks what to draw over the video area from a
 * nullable PlayerState. The second draws a gray add-to-collection icon sized from a dimension
 * resource. Both live in a private object, so only this file can reach them.
 */
package ui.feedback

import co.lanvevio.lanvevio.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.slider.PlayerUserData
import logging.Logger
import player.video.PlayerState
import androidx.compose.ui.graphics.Color
import androidx.compose.material.Icon

private object TrainingHubComposables {
    /**
     * Video player content composable.
     * Renders a loading placeholder for the non-playing states and, while
     * playing and stalling, a loading animation over the placeholder.
     */
    val videoPlayerContent: @Composable (PlayerState?) -> Unit = { state ->
        Logger.logDebug("videoPlayerState state = $state")
        when (state) {
            is PlayerState.Failed,
            is PlayerState.Paused,
            PlayerState.Buffering,
            PlayerState.Idle,
            null,
                -> {
                // Failed, Paused, Buffering, Idle and a null state all show the same placeholder.
                loadingPlaceholder()
            }

            is PlayerState.Playing ->
                when {
                    // Only a stalling Playing state draws anything. Smooth playback draws nothing,
                    // and any state not listed falls to the outer else and also draws nothing.
                    state.isStalling -> {
                        // The Box fills its parent so the placeholder and the animation share one
                        // area; the animation overrides TopStart with Center.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            loadingPlaceholder()
                            // Declared after the placeholder, so it draws on top of it.
                            PlayerUserData.LoadingAnimation(
                                modifier = Modifier.align(Alignment.Center),
                                testTag = "training_hub_pagination",
                            )
                        }
                    }
                    else -> Unit
                }

            else -> Unit
        }
    }

    /**
     * The size comes from a dimension resource, so it can vary by configuration;
     * contentDescription is a fixed English string.
     */
    val addToCollectionContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_add_to_collection),
            contentDescription = "add to collection",
            modifier =
                Modifier
                    .size(dimensionResource(R.dimen.add_to_collection_icon_size)),
            tint = Color.Gray,
        )
    }
}
