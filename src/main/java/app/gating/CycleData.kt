package app.gating

/** One beep-test threshold of ThresholdTable: a level and the cycles (shuttles) reached in it. */
data class CycleData(val level: Int, val cycles: Int)
