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
    public static Jc.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final Jc.a_2 $ENTRIES = Jc.b_2.a(values());
}
