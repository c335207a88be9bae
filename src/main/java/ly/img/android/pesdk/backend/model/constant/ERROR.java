/*
 * Defines the unchecked exception for a feature the licence does not include, plus a helper that
 * builds its message from the feature's enum name and throws it.
 */
package ly.img.android.pesdk.backend.model.constant;

import license.sdk.Feature;

public abstract class ERROR {
    public static class LicenceDoNotCoverFeatureException extends RuntimeException {
        public LicenceDoNotCoverFeatureException(String msg) {
            super(msg);
        }
    }

    private static String buildMessage(Feature feature) {
        return "Sorry but your licence do not cover the feature: \"" + feature.name() + "\"";
    }

    /**
     * Always throws and never returns normally, so code after a call to it is never reached.
     */
    public static void throwFeatureNotLicensed(Feature feature) {
        throw new LicenceDoNotCoverFeatureException(buildMessage(feature));
    }
}
