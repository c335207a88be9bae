/*
 * Gives the generic pod detail and top pod bindings this screen's own names. For example,
 * tvSaveBtn is the same view as titleText; each getter just returns that view.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import app.ui.binding.PodDetailBinding
import app.ui.binding.TopPodBinding

// The names AddEditParticipantActivity gives the views of its pod detail layout.
internal val PodDetailBinding.ivFlowDots get() = image
internal val PodDetailBinding.tvSaveBtn get() = titleText
internal val PodDetailBinding.tvNextBtn get() = detailText
internal val PodDetailBinding.tvDeleteBtn get() = statusText
internal val TopPodBinding.backButton get() = image
