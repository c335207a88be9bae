/*
 * Sorts the end of a round into five outcomes that the models in this package take through
 * setWinType, and gives two predicates that group those outcomes.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CycleMode {
    WIN, LOSS, TIE, PERSONAL_BEST, NONE;

    /**
     * True for three of the five values; LOSS and NONE are the only false cases.
     */
    public final boolean isSuccessful() {
        return this == WIN || this == TIE || this == PERSONAL_BEST;
    }

    /** WIN and TIE have winners to name. */
    public final boolean getHasWinners() {
        return this == WIN || this == TIE;
    }

    private static final EnumEntries<CycleMode> winTypeLookup = EnumEntriesKt.enumEntries(values());

}
