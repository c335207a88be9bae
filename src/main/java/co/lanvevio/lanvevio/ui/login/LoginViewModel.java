package co.lanvevio.lanvevio.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.content.Context;
import android.util.Patterns;

import co.lanvevio.lanvevio.data.AuthRepository;
import co.lanvevio.lanvevio.utils.InputValidator;
import co.lanvevio.lanvevio.utils.NetworkUtils;

import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;

/**
 * Holds login form validation state and forwards sign-in requests to AuthRepository; results and
 * errors come back through the repository's LiveData.
 */
public class LoginViewModel extends ViewModel {

    private AuthRepository repository;

    // Last validation results
    private boolean emailValid = false;
    /**
     * Both flags start false, so the form stays invalid until each field has been validated at
     * least once.
     */
    private boolean passwordValid = false;

    private MutableLiveData<Boolean> formValidity = new MutableLiveData<>();    // Value changes every time there is input
    private MutableLiveData<Boolean> emailValidity = new MutableLiveData<>();   // Value changes based on provided input
    private MutableLiveData<Boolean> passwordValidity = new MutableLiveData<>();// Value changes based on provided input

    private MutableLiveData<Boolean> emailCheck = new MutableLiveData<>();

    private MutableLiveData<AuthRepository.AuthError> authErrorLive;
    private MutableLiveData<AuthRepository.AuthResult> statusLive;

    private MutableLiveData<Integer> nicknameStatus = new MutableLiveData<>();  // Value changes after repository response

    LoginViewModel(AuthRepository repository) {
        this.repository = repository;
        // Seeds form validity so observers start with a disabled state rather than a null value.
        formValidity.setValue(false);
        // Observing responses from repository
        statusLive = this.repository.getAuthResult();
        // These are the repository's own LiveData objects, so values posted here are seen by
        // anyone observing the repository too.
        authErrorLive = this.repository.getAuthError();
    }


    // Performs email validation
    // Validations executed on each input change
    public void validateEmail(CharSequence email) {
        emailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        emailValidity.setValue(emailValid);
        // Form validity is recomputed from both cached flags, so editing one field never requires
        // revalidating the other.
        formValidity.setValue(emailValid && passwordValid);
    }

    // Performs password validation
    // Validations executed on each input change
    public void validatePassword(CharSequence password) {
        passwordValid = InputValidator.isValidPassword(password);
        passwordValidity.setValue(passwordValid);
        formValidity.setValue(emailValid && passwordValid);
    }


    // Checks for input email format
    void checkEmail(CharSequence email) {
        // Overwrites emailValid but does not refresh formValidity, so the form flag can lag until
        // the next validateEmail or validatePassword call.
        emailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        emailCheck.setValue(emailValid);
    }


    LiveData<Boolean> getFormValidity() {
        return formValidity;
    }

    LiveData<Boolean> getEmailValidity() {
        return emailValidity;
    }

    LiveData<Boolean> getPasswordValidity() {
        return passwordValidity;
    }

    // Performs internet availability check, then signs in through the repository in case of network existence or posts an error otherwise
    void signIn(final Context context) {
        // The sign-in only runs after the connectivity callback; with no connection, error code 10
        // is posted instead of calling the repository.
        new NetworkUtils.InternetCheckDialog(context, connected -> onInternetChecked(connected));
    }

    private void onInternetChecked(Boolean connected) {
        if (connected)
            repository.signIn();
        else
            authErrorLive.setValue(AuthRepository.AuthError.fromCode(10));
    }

    // Performs internet availability check, then signs in through the repository in case of network existence or posts an error otherwise
    void signIn(final Context context, final String email, final String password) {
        // The email and password are captured by the lambda and used only if the check reports a
        // connection.
        new NetworkUtils.InternetCheckDialog(context, (Boolean isValid) -> onInternetChecked(email, password, isValid));
    }

    private void onInternetChecked(String email, String password, Boolean connected) {
        if (connected)
            repository.signIn(email, password);
        else
            authErrorLive.setValue(AuthRepository.AuthError.fromCode(10));
    }

    MutableLiveData<AuthRepository.AuthError> getAuthError() {
        return authErrorLive;
    }


    LiveData<Boolean> getEmailCheck() {
        return emailCheck;
    }

    LiveData<Integer> getNicknameStatus() {
        return nicknameStatus;
    }

    /**
     * Maps the repository's account check onto nicknameStatus: success posts 0; error codes 0 and
     * unknown codes post 1, 1 posts 4, 3 posts 3, and 4 posts 2.
     */
    void checkAccount(String email) {
        repository.checkAccount(email, new AuthRepository.AuthCallback() {
            @Override
            public void onSuccess() {
                nicknameStatus.setValue(0);
            }

            @Override
            public void onError(AuthRepository.AuthError error) {
                switch (error.getCode()) {

                    case 0:
                        nicknameStatus.setValue(1);
                        break;

                    case 1:
                        nicknameStatus.setValue(4);
                        break;

                    case 3:
                        nicknameStatus.setValue(3);
                        break;

                    case 4:
                        nicknameStatus.setValue(2);
                        break;

                    default:
                        nicknameStatus.setValue(1);
                        break;
                }
            }
        });
    }

    // Used for the case of success facebook authentication
    public void signInWithFacebook(com.facebook.AccessToken token) {
        repository.signInWithFacebook(token);
    }

    // Used for the case of success google authentication
    public void signInWithGoogle(GoogleSignInAccount account) {
        repository.signInWithGoogle(account);
    }

    public void onSignInCancelled() {
        // A cancelled provider sign-in is reported as error code 9 on the shared error LiveData.
        authErrorLive.setValue(AuthRepository.AuthError.fromCode(9));
    }

    // Used for the case of failed facebook authentication
    public void onFacebookError(FacebookException exception) {
        repository.handleFacebookError(exception);
    }

    public void onGoogleError(ApiException exception) {
        repository.handleGoogleError(exception);
    }

    // The names the login screens call these steps by.
    void onEmailChanged(CharSequence email) {
        validateEmail(email);
    }

    void onPasswordChanged(CharSequence password) {
        validatePassword(password);
    }

    void checkConnectionForEmailLogin(Context context, String email, String password) {
        signIn(context, email, password);
    }

    void checkConnection(Context context) {
        signIn(context);
    }

    void loginWithFacebook(com.facebook.AccessToken token) {
        signInWithFacebook(token);
    }

    void loginWithGoogle(GoogleSignInAccount account) {
        signInWithGoogle(account);
    }

    // A cancelled Facebook login goes on as a guest; the connection was checked before it began.
    void continueAsGuest() {
        repository.signIn();
    }

    void checkEmailFormat(CharSequence email) {
        checkEmail(email);
    }

    void sendPasswordReset(String email) {
        checkAccount(email);
    }

    public AuthRepository getRepository() {
        return repository;
    }
}
