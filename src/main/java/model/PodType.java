/*
 * Pod hardware type, decoded through lookup by ordinal: 0 UNKNOWN, 1 POD, 2 HUB; any other code
 * gives null.
 */
package model;

/** The hardware type a pod reports. */
public enum PodType {
    UNKNOWN, POD, HUB;

    public static final CodeLookup<PodType> lookup = new CodeLookup<>(values());
}
