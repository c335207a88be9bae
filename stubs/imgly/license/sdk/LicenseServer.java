package license.sdk;

/**
 * Stands in for the img.ly licence server. This app has no licence there: every request is
 * answered with an empty licence, which the licence check then refuses.
 */
public final class LicenseServer {
    private LicenseServer() {
    }

    public static String requestLicense(String packageName, Product product) {
        return "";
    }
}
