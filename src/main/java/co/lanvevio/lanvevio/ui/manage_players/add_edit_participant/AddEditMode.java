package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import Jc.a_2;
import Jc.b_2;

/**
 * Modes supported by the Add/Edit Participant screen.
 */
public enum AddEditMode {
    ADD,
    EDIT;

    /**
     * Built once from values() when the enum class loads.
     */
    private static final a_2 entries = b_2.a(values());
}
