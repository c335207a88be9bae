/*
 * Receives a single int, such as the key that ScheduleHelper passes when it fires.
 */
package app.timing;

public interface IntCallback {
    void onValue(int value);
}
