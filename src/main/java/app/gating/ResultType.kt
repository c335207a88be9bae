/*
 * The three outcomes a save of an activity can report.
 */
package app.gating

/** How a save of an activity ended. */
enum class ResultType {
    COMPLETED,
    ERROR,
    LOGIN_STATUS_ERROR
}
