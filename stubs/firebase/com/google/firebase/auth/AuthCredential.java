// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Auth is not served here): a provider id with the
// secret that provider hands over (password, Google id token, Facebook access token).
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String email;
    final String secret;

    AuthCredential(String provider, String email, String secret) {
        this.provider = provider;
        this.email = email;
        this.secret = secret;
    }

    public String getProvider() {
        return provider;
    }
}
