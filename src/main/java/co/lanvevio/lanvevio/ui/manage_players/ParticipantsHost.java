package co.lanvevio.lanvevio.ui.manage_players;

import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditParticipantArgs;

/**
 * Host contract: open the participant screen from AddEditParticipantArgs, or refresh the current
 * data.
 */
public interface ParticipantsHost {
    void showParticipant(AddEditParticipantArgs addEditParticipantArgs);

    void refresh();

}
