/*
 * Six result grades, declared from POOR up to EXCELLENT.
 */
package app.gating

enum class BeepTestResult {
    POOR, FAIR, AVERAGE, GOOD, VERY_GOOD, EXCELLENT;

    companion object
}
