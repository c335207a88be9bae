package build;

/** Stands in for the img.ly SDK's build information: the version of this stand-in. */
public final class BuildInfo {
    private BuildInfo() {
    }

    public static final String versionName = "1.0.0";
}
