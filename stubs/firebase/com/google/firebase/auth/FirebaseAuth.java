// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth is not served here): accounts are kept in
// memory for the life of the process. Email/password sign-up and sign-in, Google and Facebook credentials (an
// account per provider token), sign-out, password reset by a one-hour code (the reset link is written to the log
// instead of being emailed), current user, ID tokens and auth-state listeners. Results arrive through Tasks, and
// auth-state listeners are called on the main looper, as the real API delivers them.
package com.google.firebase.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    static final class Account {
        String uid;
        String email;
        String password;
        String displayName;
        String phoneNumber;
        Uri photoUrl;
        boolean emailVerified;
        boolean deleted;
        final Set<String> providers = new LinkedHashSet<>();
        final Set<String> providerKeys = new LinkedHashSet<>();
    }

    private static final class ResetCode {
        final String email;
        final long expiresAt;

        ResetCode(String email, long expiresAt) {
            this.email = email;
            this.expiresAt = expiresAt;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final long RESET_CODE_LIFETIME_MS = 60 * 60 * 1000L;
    private static FirebaseAuth instance;
    private static Object app;

    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byProviderKey = new HashMap<>();
    private final Map<String, ResetCode> resetCodes = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        // A host that starts a new Application in the same process (a test host, one per test)
        // drops the listeners of the one before.
        if (app != android.app.ActivityThread.currentApplication()) {
            app = android.app.ActivityThread.currentApplication();
            instance.listeners.clear();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every result here is an already finished Task with no network call, so the real service's
     * delays and network errors never happen.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (this) {
            if (email == null || !EMAIL.matcher(email.trim()).matches()) {
                return Tasks.forException(invalidEmail());
            }
            if (password == null || password.length() < 6) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                        "The given password is invalid. [ Password should be at least 6 characters ]"));
            }
            String key = email.trim().toLowerCase(Locale.ROOT);
            if (byEmail.containsKey(key)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account."));
            }
            Account account = newAccount();
            account.email = email.trim();
            account.password = password;
            account.providers.add(EmailAuthProvider.PROVIDER_ID);
            byEmail.put(key, account);
            return Tasks.forResult(signIn(account, EmailAuthProvider.getCredential(email, password)));
        }
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        synchronized (this) {
            try {
                return Tasks.forResult(signIn(accountFor(credential), credential));
            } catch (FirebaseAuthException e) {
                return Tasks.forException(e);
            }
        }
    }

    /** A web sign-in (Apple) needs a browser flow that is not available here: it ends as cancelled by the user. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return Tasks.forException(new FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED",
                "The web operation was canceled by the user."));
    }

    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<Void> sendPasswordResetEmail(String email, ActionCodeSettings settings) {
        synchronized (this) {
            if (email == null || !EMAIL.matcher(email.trim()).matches()) {
                return Tasks.forException(invalidEmail());
            }
            Account account = byEmail.get(email.trim().toLowerCase(Locale.ROOT));
            if (account == null) {
                return Tasks.forException(userNotFound());
            }
            String code = randomString(40);
            resetCodes.put(code, new ResetCode(account.email, System.currentTimeMillis() + RESET_CODE_LIFETIME_MS));
            // Of the settings only the URL is used; the package name and in-app flag, which the
            // real service builds into the emailed link, are ignored.
            String url = settings != null && settings.getUrl() != null ? settings.getUrl() : "";
            String link = url + (url.contains("?") ? "&" : "?") + "mode=resetPassword&oobCode=" + code;
            Log.i("FirebaseAuth", "password reset email to " + account.email + ": " + link);
            return Tasks.forResult(null);
        }
    }

    /** Checks a password-reset code and gives the email it was sent to. */
    public Task<String> verifyPasswordResetCode(String code) {
        synchronized (this) {
            try {
                return Tasks.forResult(resetCode(code).email);
            } catch (FirebaseAuthException e) {
                return Tasks.forException(e);
            }
        }
    }

    public Task<Void> confirmPasswordReset(String code, String newPassword) {
        synchronized (this) {
            try {
                ResetCode reset = resetCode(code);
                if (newPassword == null || newPassword.length() < 6) {
                    throw new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                            "The given password is invalid. [ Password should be at least 6 characters ]");
                }
                Account account = byEmail.get(reset.email.toLowerCase(Locale.ROOT));
                if (account == null) throw userNotFound();
                account.password = newPassword;
                resetCodes.remove(code);
                return Tasks.forResult(null);
            } catch (FirebaseAuthException e) {
                return Tasks.forException(e);
            }
        }
    }

    public void signOut() {
        synchronized (this) {
            if (currentUser == null) return;
            currentUser = null;
        }
        notifyListeners();
    }

    // ---- in-memory account store ----

    Account accountFor(AuthCredential credential) throws FirebaseAuthException {
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            String email = credential.email == null ? "" : credential.email.trim();
            if (!EMAIL.matcher(email).matches()) throw invalidEmail();
            Account account = byEmail.get(email.toLowerCase(Locale.ROOT));
            if (account == null) throw userNotFound();
            if (account.password == null || !account.password.equals(credential.secret)) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password.");
            }
            return account;
        }
        // Provider tokens are not checked with Google or Facebook here: any non-empty token signs
        // in, where the real service rejects one it cannot verify.
        if (credential.secret == null || credential.secret.isEmpty()) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired.");
        }
        // Accounts are keyed by the token itself, not by the provider's user id as in the real
        // service, so the same person arriving with a fresh token gets a new account with a new
        // uid and no email.
        String key = credential.provider + ":" + credential.secret;
        Account account = byProviderKey.get(key);
        if (account == null) {
            account = newAccount();
            account.providers.add(credential.provider);
            account.providerKeys.add(key);
            account.emailVerified = true;
            byProviderKey.put(key, account);
        }
        return account;
    }

    synchronized void deleteAccount(Account account) {
        account.deleted = true;
        if (account.email != null) byEmail.remove(account.email.toLowerCase(Locale.ROOT));
        for (String key : account.providerKeys) byProviderKey.remove(key);
        boolean wasCurrent = currentUser != null && currentUser.account == account;
        if (wasCurrent) currentUser = null;
        if (wasCurrent) notifyListeners();
    }

    private AuthResult signIn(Account account, AuthCredential credential) {
        currentUser = new FirebaseUser(this, account);
        notifyListeners();
        return new AuthResult(currentUser, credential);
    }

    private Account newAccount() {
        Account account = new Account();
        account.uid = randomString(28);
        return account;
    }

    private ResetCode resetCode(String code) throws FirebaseAuthException {
        ResetCode reset = code == null ? null : resetCodes.get(code);
        if (reset == null) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_ACTION_CODE",
                    "The out of band code is invalid.");
        }
        if (System.currentTimeMillis() > reset.expiresAt) {
            resetCodes.remove(code);
            throw new FirebaseAuthException("ERROR_EXPIRED_ACTION_CODE", "The out of band code has expired.");
        }
        return reset;
    }

    private void notifyListeners() {
        for (AuthStateListener l : listeners) {
            post(() -> {
                if (listeners.contains(l)) l.onAuthStateChanged(this);
            });
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static FirebaseAuthException invalidEmail() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private static FirebaseAuthException userNotFound() {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }
}
