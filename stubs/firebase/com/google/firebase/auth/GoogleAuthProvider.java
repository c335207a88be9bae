// Stand-in for com.google.firebase.auth.GoogleAuthProvider (Firebase Auth is not served here).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Only one token is kept here, idToken when given, while Firebase keeps both tokens.
        return new AuthCredential(PROVIDER_ID, null, idToken != null ? idToken : accessToken);
    }
}
