package co.lanvevio.lanvevio.models.activity_settings;

/**
 * Types of settings.
 */
public enum SettingType {

    /**
     * The length type
     */
    TYPE_ACTIVITY_LENGTH_TYPE("activityLengthType"),

    /**
     * The lights out type
     */
    TYPE_LIGHTS_OUT_TYPE("lightsOutType"),

    /**
     * Competition mode
     */
    TYPE_COMPETITION_MODE("competitionMode"),

    /**
     * Player
     */
    TYPE_PLAYER("player"),

    /**
     * Player Colors
     */
    TYPE_COLORS("colors"),

    /**
     * Player Details
     */
    TYPE_PLAYER_DETAILS("playerDetails"),

    /**
     * Distracting pods color
     */
    TYPE_DISTRACTING_PODS_COLOR("distractingPodsColor"),

    /**
     * Light delay type
     */
    TYPE_LIGHT_DELAY_TIME("lightDelayTimeType"),

    /**
     * Whistle before corners
     */
    TYPE_WHISTLE_BEFORE_CORNERS("whistleBeforeCorners"),

    /**
     * strike out type
     */
    TYPE_STRIKE_OUT_TYPE("strikeOutType"),

    /**
     * The color of the home base pod
     */
    TYPE_HOME_BASE_POD_COLOR("homeBasePodColor"),

    /**
     * Lights out type for corner pods
     */
    TYPE_LIGHTS_OUT_TYPE_CORNER_PODS("lightsOutTypeCornerPods"),

    /**
     * Lights out type for the homebase pod
     */
    TYPE_LIGHTS_OUT_TYPE_HOME_BASE_POD("lightsOutTypeHomeBasePod"),

    /**
     * Light delay time type for corner pods
     */
    TYPE_LIGHT_DELAY_TIME_CORNER_PODS("lightDelayTimeTypeCornerPods"),

    /**
     * Light delay time type for the home base pod
     */
    TYPE_LIGHT_DELAY_TIME_HOME_BASE_POD("lightDelayTimeTypeHomeBasePod"),

    /**
     * Pod selector for step pods
     */
    TYPE_STEP_POD_SELECTOR("podSelector") ,

    /**
     * The color for the step pod
     */
    TYPE_STEP_POD_COLOR("stepPodColor"),

    /**
     * Pods selection
     */
    TYPE_PODS("pods"),

    /**
     * Players selection
     */
    TYPE_PLAYERS("players"),

    /**
     * Stations selection
     */
    TYPE_STATIONS("stations"),

    /**
     * The cycles
     */
    TYPE_CYCLES("cycles"),

    /**
     * Delay cycles
     */
    TYPE_DELAY_CYCLES("delayCycles"),

    /**
     * Distracting pods
     */
    TYPE_DISTRACTING_PODS("distractingPods"),

    /**
     * The number of colors that are distracting pods
     */
    TYPE_DISTRACTING_COLORS_COUNT("distractingColorsCount"),

    /**
     * The number of colors per player
     */
    TYPE_COLORS_PER_PLAYER("colorsPerPlayer"),

    /**
     * The number of strikes a player has before getting out
     */
    TYPE_STRIKES("strikeOut"),

    /**
     * The number of pods per player
     */
    TYPE_PODS_PER_PLAYER("podsPerPlayer"),

    /**
     * The number of steps
     */
    TYPE_STEPS("steps"),

    /**
     * The duration
     */
    TYPE_DURATION("duration"),

    /**
     * The hit count
     */
    TYPE_HIT_COUNT("hitCount"),


    /**
     * The number of repetitions
     */
    TYPE_REPETITIONS("repetitions"),

    /**
     * The amount of time for lights to turn out
     */
    TYPE_LIGHTS_OUT_TIMEOUT("lightsOut"),

    /**
     * The fixed time to wait before pods turn on
     */
    TYPE_LIGHT_DELAY_TIME_FIXED("lightDelayFixed"),

    /**
     * The beginning of the time range to wait before pods turn on
     */
    TYPE_LIGHT_DELAY_TIME_FROM("lightDelayTimeFrom"),

    /**
     * The end of the time range to wait before pods turn on
     */
    TYPE_LIGHT_DELAY_TIME_TO("lightDelayTimeTo"),

    /**
     * The amount of time for corner lights to turn out
     */
    TYPE_LIGHTS_OUT_TIMEOUT_CORNER_PODS("cornerPodslightsOut"),

    /**
     * The amount of time for home base pod lights to turn out
     */
    TYPE_LIGHTS_OUT_TIMEOUT_HOME_BASE_POD("homeBasePodLightsOut"),

    /**
     * The fixed time to wait before corners pods turn on
     */
    TYPE_LIGHT_DELAY_TIME_FIXED_CORNER_PODS("lightDelayFixedCorners"),

    /**
     * The fixed time to wait before home base pod turns on
     */
    TYPE_LIGHT_DELAY_TIME_FIXED_HOME_BASE_POD("lightDelayFixedHomeBase"),

    /**
     * The beginning of the time range to wait before corners pods turn on
     */
    TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_CORNER_PODS("lightDelayRandomFromCorners"),

    /**
     * The beginning of the time range to wait before home base pod turns on
     */
    TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_HOME_BASE_POD("lightDelayRandomFromHomeBase"),

    /**
     * The end of the time range to wait before corners pods turn on
     */
    TYPE_LIGHT_DELAY_TIME_RANDOM_TO_CORNER_PODS("lightDelayRandomToCorners"),

    /**
     * The end of the time range to wait before the home base pod turns on
     */
    TYPE_LIGHT_DELAY_TIME_RANDOM_TO_HOME_BASE_POD("lightDelayRandomToHomeBase");


    /**
     * The string representation of the type
     */
    private final String stringType;

    /**
     * Creates a {@code SettingType} with its string type
     *
     * @param stringType the string representation of the type
     */
    SettingType(String stringType) {
        // stringType is the text fromStringType matches against. Changing it changes which input
        // maps to this constant, even if the constant's name stays the same.
        this.stringType = stringType;
    }

    /**
     * Returns the {@link co.lanvevio.lanvevio.models.activity_settings.SettingType} associated
     * with the given string
     *
     * @param string the string representing the {@code SettingType}
     * @return the enum, or null if none matches
     */
    public static SettingType fromStringType(String string) {
        // Linear scan over all constants in declaration order; the first case-insensitive match
        // wins. If two strings ever differed only in case, the later constant could never be
        // returned. Example: "PODS" and "pods" both give TYPE_PODS.
        for(SettingType type : values()) {
            // equalsIgnoreCase returns false for a null argument, so null input falls through to
            // the null return instead of throwing.
            if (type.stringType.equalsIgnoreCase(string)) {
                return type;
            }
        }
        // Unknown text and null both end here, so callers must check for null before using the
        // result.
        return null;
    }

    /**
     * @return the string representation of the type
     */
    public String getStringType() {
        // Returns the constructor string with its case preserved. Passing it back to
        // fromStringType yields this same constant while the strings stay unique ignoring case.
        return stringType;
    }
}
