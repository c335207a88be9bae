package app.activity.save;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Save action
 */
public enum SaveAction {
    /**
     * Save action
     */
    SAVE,
    /**
     * Share action
     */
    SHARE;

    /**
     * Entries of this enum
     */
    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
