/*
 * Callbacks from the measurement pickers. The measurement system comes as an Int code, weight
 * arrives in kg only, and height arrives in both cm and inches.
 */
package onboarding

/** Hears what the height and weight pickers and the unit toggle report. */
interface MeasurementPickerListener {
    fun onWeightChanged(measurementSystem: Int, kg: Float)

    fun onHeightChanged(measurementSystem: Int, cm: Float, inches: Float)

    fun onMeasurementChanged(system: Int)
}
