/*
 * Aliases that give generated view-binding fields the names this package's dialogs use. Each
 * getter returns the binding's own field, so nothing is created or cached, and header resolves by
 * receiver type.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import app.ui.binding.LinearContentBinding
import app.ui.binding.PrepareParticipantsBinding
import app.ui.binding.SearchListBinding3

// The names the dialogs of this package give the views of their layouts.
internal val PrepareParticipantsBinding.participantList get() = participants
internal val PrepareParticipantsBinding.searchList get() = repository
internal val PrepareParticipantsBinding.header get() = toolbar
internal val LinearContentBinding.header get() = this_is_header
internal val SearchListBinding3.rvPlayers get() = list
