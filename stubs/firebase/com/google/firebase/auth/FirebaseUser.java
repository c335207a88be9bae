// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth is not served here): the signed-in account of
// the in-memory FirebaseAuth stand-in.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class FirebaseUser implements UserInfo {
    final FirebaseAuth auth;
    final FirebaseAuth.Account account;

    FirebaseUser(FirebaseAuth auth, FirebaseAuth.Account account) {
        this.auth = auth;
        this.account = account;
    }

    public String getUid() {
        return account.uid;
    }

    public String getEmail() {
        return account.email;
    }

    public String getDisplayName() {
        return account.displayName;
    }

    public Uri getPhotoUrl() {
        return account.photoUrl;
    }

    public String getPhoneNumber() {
        return account.phoneNumber;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> list = new ArrayList<>();
        for (String p : account.providers) list.add(() -> p);
        return list;
    }

    /** Accounts of this stand-in always belong to an email or a sign-in provider. */
    public boolean isAnonymous() {
        return false;
    }

    public boolean isEmailVerified() {
        return account.emailVerified;
    }

    /**
     * An unsigned token in the shape of a Firebase ID token (header.payload.signature); its payload names the
     * user, which is all the local backend stand-in reads from it.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored here, and the token is built locally with no signature and an
        // hour's life, unlike Firebase Auth, which returns a token signed by its servers.
        if (account.deleted) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "The user was deleted."));
        }
        long now = System.currentTimeMillis() / 1000;
        String header = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
        String payload = "{\"user_id\":\"" + account.uid + "\",\"sub\":\"" + account.uid + "\""
                + (account.email != null ? ",\"email\":\"" + account.email.replace("\"", "") + "\"" : "")
                + ",\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}";
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        String token = enc.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
        return Tasks.forResult(new GetTokenResult(token));
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        FirebaseAuth.Account found;
        try {
            found = auth.accountFor(credential);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        if (found != account) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_MISMATCH",
                    "The supplied credentials do not correspond to the previously signed in user."));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> updatePassword(String password) {
        // Only the length is checked here, while Firebase Auth also refuses a password change with
        // ERROR_REQUIRES_RECENT_LOGIN when the last sign-in is not recent.
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        account.password = password;
        if (!account.providers.contains(EmailAuthProvider.PROVIDER_ID) && account.email != null) {
            account.providers.add(EmailAuthProvider.PROVIDER_ID);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        // This always succeeds, unlike Firebase Auth, which can fail with
        // ERROR_REQUIRES_RECENT_LOGIN.
        auth.deleteAccount(account);
        return Tasks.forResult(null);
    }
}
