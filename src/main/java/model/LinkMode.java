/*
 * Pod link mode, decoded through lookup by ordinal, from 0 NONE through 3 RELAY; any other code
 * gives null.
 */
package model;

/** The link mode a pod reports in its state, codes 0 to 3. */
public enum LinkMode {
    NONE, MASTER, SLAVE, RELAY;

    public static final CodeLookup<LinkMode> lookup = new CodeLookup<>(values());
}
