package co.lanvevio.lanvevio.ui.manage_players;

import app.activity.BaseParticipant;

/**
 * Receives edit and delete requests, each carrying the affected BaseParticipant.
 */
public interface ParticipantActionListener {
    void onEdit(BaseParticipant participant);
    void onDelete(BaseParticipant participant);
}
