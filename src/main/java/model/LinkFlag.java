/*
 * Pod link flag, decoded through lookup by ordinal: 0 is OFF, 1 is ON, and any other code gives
 * null.
 */
package model;

/** The link flag a pod reports in its state, codes 0 and 1. */
public enum LinkFlag {
    OFF, ON;

    public static final CodeLookup<LinkFlag> lookup = new CodeLookup<>(values());
}
