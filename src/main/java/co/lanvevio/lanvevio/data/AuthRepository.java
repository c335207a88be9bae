/*
 * Each operation starts a Firebase task and reports its outcome from the task's completion
 * listener. Successes set a status on the result LiveData, and failures set an error code on the
 * error LiveData, so screens observe both. Password reset and nickname checks answer through a
 * callback instead. Sign-up takes two steps, account creation then the users document, and reports
 * success only after both finish.
 */
package co.lanvevio.lanvevio.data;

import androidx.lifecycle.MutableLiveData;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * The older screens' sign-in, sign-up and password reset through Firebase Auth. Results go to
 * {@link #getAuthResult()}, failures to {@link #getAuthError()}; the nickname of each account is
 * kept in its users/{uid} document.
 */
public class AuthRepository {

  /**
   * Completion listeners added without an executor run on the main thread, which setValue needs.
   * The guest and sign-out paths call setValue directly on the caller's thread, so they must also
   * be called on the main thread.
   */
  private final MutableLiveData<AuthResult> authResult = new MutableLiveData<>();
  private final MutableLiveData<AuthError> authError = new MutableLiveData<>();

  public MutableLiveData<AuthResult> getAuthResult() {
    return authResult;
  }

  public MutableLiveData<AuthError> getAuthError() {
    return authError;
  }

  /**
   * Fetches the default FirebaseAuth instance on each call.
   */
  public FirebaseAuth getFirebaseAuth() {
    return FirebaseAuth.getInstance();
  }

  /** Signs the account out: status 3. */
  public void logOut() {
    getFirebaseAuth().signOut();
    // signOut takes effect at once, so status 3 follows without waiting on a task.
    authResult.setValue(new AuthResult(AuthResult.SIGNED_OUT));
  }

  /** Continues as a guest, without an account. */
  public void signIn() {
    // Touches no Firebase state; only the published status changes, to 2.
    authResult.setValue(new AuthResult(AuthResult.GUEST));
  }

  public void signIn(String email, String password) {
    finishSignIn(getFirebaseAuth().signInWithEmailAndPassword(email, password));
  }

  public void signInWithFacebook(AccessToken token) {
    signInWithCredential(FacebookAuthProvider.getCredential(token.getToken()));
  }

  public void signInWithGoogle(GoogleSignInAccount account) {
    // Uses the account's ID token, with a null access token.
    signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null));
  }

  private void signInWithCredential(AuthCredential credential) {
    finishSignIn(getFirebaseAuth().signInWithCredential(credential));
  }

  /**
   * A successful task publishes status 1, and a failed one publishes its mapped exception. An
   * error never reaches authResult, and a success never reaches authError.
   */
  private void finishSignIn(Task<?> task) {
    task.addOnCompleteListener(done -> {
      if (done.isSuccessful()) {
        authResult.setValue(new AuthResult(AuthResult.SIGNED_IN));
      } else {
        authError.setValue(AuthError.from(done.getException()));
      }
    });
  }

  public void handleFacebookError(FacebookException exception) {
    // A cancelled Facebook login gives code 9; every other Facebook failure gives 0.
    authError.setValue(AuthError.fromCode(
        exception instanceof FacebookOperationCanceledException ? AuthError.CANCELLED : AuthError.UNKNOWN));
  }

  public void handleGoogleError(ApiException exception) {
    int code;
    // A network failure gives 8, a cancelled Google sign-in 9, and any other status code 0.
    switch (exception.getStatusCode()) {
      case CommonStatusCodes.NETWORK_ERROR:
        code = AuthError.NETWORK;
        break;
      case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
        code = AuthError.CANCELLED;
        break;
      default:
        code = AuthError.UNKNOWN;
    }
    authError.setValue(AuthError.fromCode(code));
  }

  /** Sends the password reset email to [email]: the account must exist. */
  public void checkAccount(String email, AuthCallback callback) {
    // Passes no action code settings. The outcome goes only to the callback, never to the
    // LiveData.
    getFirebaseAuth().sendPasswordResetEmail(email, null).addOnCompleteListener(done -> {
      if (done.isSuccessful()) {
        callback.onSuccess();
      } else {
        callback.onError(AuthError.from(done.getException()));
      }
    });
  }

  /** Tells [callback] whether no account uses [nickname] yet. */
  public void checkNickname(String nickname, NicknameCallback callback) {
    // Uses exact equality on the nickname field, so names that differ only in letter case count as
    // different. True means the query found no documents.
    FirebaseFirestore.getInstance().collection("users").whereEqualTo("nickname", nickname).get()
        .addOnCompleteListener(done -> {
          if (done.isSuccessful()) {
            callback.onResult(done.getResult().isEmpty());
          } else {
            // A failed query gives no detail and no answer either way.
            callback.onError();
          }
        });
  }

  /** Creates the account, then its users/{uid} document with the name and nickname. */
  public void signUp(String name, String nickname, String email, String password) {
    getFirebaseAuth().createUserWithEmailAndPassword(email, password).addOnCompleteListener(done -> {
      if (!done.isSuccessful()) {
        authError.setValue(AuthError.from(done.getException()));
        return;
      }
      // Creating the account signs it in, so the current user here is the new account.
      String uid = getFirebaseAuth().getCurrentUser().getUid();
      Map<String, Object> user = new HashMap<>();
      user.put("name", name);
      user.put("nickname", nickname);
      user.put("email", email);
      // set replaces the whole users/{uid} document with these three fields. If the save fails,
      // the account already exists and stays signed in, yet only an error is published.
      FirebaseFirestore.getInstance().collection("users").document(uid).set(user)
          .addOnCompleteListener(saved -> {
            if (saved.isSuccessful()) {
              authResult.setValue(new AuthResult(AuthResult.SIGNED_IN));
            } else {
              authError.setValue(AuthError.from(saved.getException()));
            }
          });
    });
  }

  /** Status 1: signed in with an account (also a new one); 2: a guest; 3: signed out. */
  public static class AuthResult {
    static final int SIGNED_IN = 1;
    static final int GUEST = 2;
    static final int SIGNED_OUT = 3;

    private final int status;

    AuthResult(int status) {
      this.status = status;
    }

    public int getStatus() {
      return status;
    }

    /**
     * getType and getState return the same status as getStatus.
     */
    public int getType() {
      return status;
    }

    public int getState() {
      return status;
    }
  }

  /**
   * Codes: 0 unknown, 1 no such account, 2 wrong password, 3 account disabled, 4 invalid email,
   * 5 email in use, 6 account with another sign-in, 7 weak password, 8 network, 9 cancelled,
   * 10 no internet. An error counts as handled once a screen has read it.
   */
  public static class AuthError {
    static final int UNKNOWN = 0;
    static final int NETWORK = 8;
    static final int CANCELLED = 9;

    private final int code;
    private boolean handled;

    private AuthError(int code) {
      this.code = code;
    }

    public static AuthError fromCode(int code) {
      return new AuthError(code);
    }

    static AuthError from(Exception exception) {
      // A network exception gives 8; a null exception or any other non-auth exception gives 0.
      if (exception instanceof com.google.firebase.FirebaseNetworkException) return fromCode(NETWORK);
      if (!(exception instanceof FirebaseAuthException)) return fromCode(UNKNOWN);
      // Maps the auth error code string to a number; ERROR_WEAK_PASSWORD gives 7, and an unlisted
      // code gives 0.
      switch (((FirebaseAuthException) exception).getErrorCode()) {
        case "ERROR_USER_NOT_FOUND": return fromCode(1);
        case "ERROR_WRONG_PASSWORD": return fromCode(2);
        case "ERROR_USER_DISABLED": return fromCode(3);
        case "ERROR_INVALID_EMAIL": return fromCode(4);
        case "ERROR_EMAIL_ALREADY_IN_USE": return fromCode(5);
        case "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL": return fromCode(6);
        case "ERROR_WEAK_PASSWORD": return fromCode(7);
        default: return fromCode(UNKNOWN);
      }
    }

    public int getCode() {
      return code;
    }

    /** False on the first read, true after: a replayed error is not shown again. */
    public boolean isHandled() {
      // The read itself marks the error. Only the first caller to ask gets false, and a second
      // observer of the same error sees true.
      boolean wasHandled = handled;
      handled = true;
      return wasHandled;
    }
  }

  /**
   * Answers checkAccount.
   */
  public interface AuthCallback {
    void onSuccess();

    void onError(AuthError error);
  }

  /**
   * Answers checkNickname; onResult(true) means no users document has that nickname.
   */
  public interface NicknameCallback {
    void onResult(boolean isUnique);

    void onError();
  }
}
