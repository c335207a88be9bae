/*
 * Play orders, each keyed by its settings string. fromType matches that string exactly and returns
 * null for null or unknown text.
 */
package app.activity

enum class PlayOrder(val type:String) {
    ALL_AT_ONCE("allAtOnce"),
    ALL_AT_ONCE_STABLE("allAtOnceStable"),
    FOCUS("focus"),
    HOME_BASE("homeBase"),
    RANDOM("random"),
    SEQUENCE_PLAYERS("sequencePlayers"),
    SEQUENCE_PLAYERS_DETAILS("sequencePlayersDetails"),
    SEQUENCE_STEPS("sequenceSteps");

    companion object {
        @JvmStatic
        fun fromType(type: String?): PlayOrder? {
            return entries.find { it.type == type }
        }
    }
}
