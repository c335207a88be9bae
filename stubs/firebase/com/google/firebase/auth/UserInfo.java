// Stand-in for com.google.firebase.auth.UserInfo (Firebase Auth is not served here): one linked sign-in provider.
package com.google.firebase.auth;

public interface UserInfo {
    /**
     * Only getProviderId is declared here, whereas Firebase's UserInfo also gives the uid, email,
     * display name, phone number, photo URL and verified flag.
     */
    String getProviderId();
}
