// Stand-in for com.google.firebase.auth.ActionCodeSettings (Firebase Auth is not served here): the continue link
// a password-reset email carries.
package com.google.firebase.auth;

public class ActionCodeSettings {
    private final String url;
    private final String androidPackageName;
    private final boolean handleCodeInApp;

    private ActionCodeSettings(Builder b) {
        url = b.url;
        androidPackageName = b.androidPackageName;
        handleCodeInApp = b.handleCodeInApp;
    }

    public String getUrl() {
        return url;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public boolean canHandleCodeInApp() {
        return handleCodeInApp;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private String androidPackageName;
        private boolean handleCodeInApp;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The install flag and minimum version are dropped here, while the real builder keeps both
         * for the emailed link.
         */
        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            this.androidPackageName = packageName;
            return this;
        }

        public Builder setHandleCodeInApp(boolean status) {
            this.handleCodeInApp = status;
            return this;
        }

        public ActionCodeSettings build() {
            return new ActionCodeSettings(this);
        }
    }
}
