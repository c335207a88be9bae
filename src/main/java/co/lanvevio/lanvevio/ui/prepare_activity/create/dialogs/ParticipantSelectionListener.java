/*
 * Single-method callback that receives one BaseParticipant when a participant is selected.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

import app.activity.BaseParticipant;

public interface ParticipantSelectionListener {
    void onParticipantSelected(BaseParticipant participant);
}
