package co.lanvevio.lanvevio;

/**
 * The build's constants. The Android Gradle build generates this class; the Maven build does not,
 * so it is written here with the constant the code reads.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "co.lanvevio.lanvevio";

    private BuildConfig() {
    }
}
