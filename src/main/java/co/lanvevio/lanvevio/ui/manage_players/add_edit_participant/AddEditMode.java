package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Modes supported by the Add/Edit Participant screen.
 */
public enum AddEditMode {
    ADD,
    EDIT;

    /**
     * Built once from values() when the enum class loads.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
