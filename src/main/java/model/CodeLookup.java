/*
 * Maps an integer code to the enum constant at that ordinal, using the values() array passed in
 * once. For example, with ChargingState code 1 gives CHARGING, while -1 or 3 give null.
 */
package model;

/**
 * Finds the constant of an enum by the code a pod sends for it.
 */
public final class CodeLookup<E extends Enum<E>> {
    private final E[] values;

    public CodeLookup(E[] values) {
        this.values = values;
    }

    /** The constant whose ordinal is the code, or null for an unknown code. */
    public E getFromCode(int code) {
        return code >= 0 && code < values.length ? values[code] : null;
    }
}
