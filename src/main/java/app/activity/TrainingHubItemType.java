package app.activity;

/**
 * Declaration order sets the order of values() and getEntries.
 */
public enum TrainingHubItemType {
    ACTIVITY,
    LOADER,
    END_OF_LIST;
    /**
     * @return the entries to iterate on the values of the [TrainingHubItemType] enum
     */
    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
