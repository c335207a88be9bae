/*
 * Pod charging states, decoded through lookup by ordinal: code 0 is NOT_CHARGING, 1 is CHARGING
 * and 2 is CHARGED, so the declared order must not change.
 */
package model;

/** The charging state a pod reports over its serial service. */
public enum ChargingState {
    NOT_CHARGING, CHARGING, CHARGED;

    public static final CodeLookup<ChargingState> lookup = new CodeLookup<>(values());
}
