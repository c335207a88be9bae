/*
 * Backs a login screen. It checks the email format, passes sign-in to LoginRepository, and sends
 * password reset emails whose outcome comes back as integer codes through loginResult. Session
 * state and authentication errors are the repository's own LiveData, fetched once in the
 * constructor and exposed unchanged. loginWithCredentials only delegates, so sign-in outcomes
 * reach observers through that repository LiveData rather than through this class. Email validity
 * is kept both as a plain field and as LiveData.
 */
package co.lanvevio.lanvevio.ui.initial_flow.login;

import app.activity.LoginState;
import co.lanvevio.lanvevio.repositories.AuthErrorCode;
import co.lanvevio.lanvevio.repositories.LoginRepository;
import co.lanvevio.lanvevio.repositories.PasswordResetListener;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoginViewModel extends ViewModel {


    private MutableLiveData<Integer> loginResult = new MutableLiveData<>();
    private LoginRepository repository;

    private MutableLiveData<LoginState> sessionState;

    private MutableLiveData<AuthErrorCode> authResult;

    // flag to check if the email is correct
    private boolean emailValid = false;
    private MutableLiveData<Boolean> emailValidity = new MutableLiveData<>();

    private boolean submitting = false;


    public LoginViewModel(LoginRepository loginRepository) {
        repository = loginRepository;
        sessionState = loginRepository.getLoginStatus();
        authResult = repository.getErrorLiveData();
    }


    public void validateEmail(final CharSequence email) {
        emailValid = email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        emailValidity.setValue(emailValid);
    }


    MutableLiveData<AuthErrorCode> getAuthResult() { return authResult; }

    public LoginRepository getRepository() {
        return repository;
    }

    public LiveData<Integer> getLoginResult() {
        return loginResult;
    }
    public LiveData<Boolean> getEmailValid() {
        return emailValidity;
    }
    void loginWithCredentials(String email, String password) {
        repository.signInWithEmail(email, password);
    }

    /**
     * Sends the password reset email. Maps the repository's error codes to loginResult codes: 0 to
     * 1, 1 to 4, 3 to 3, 4 to 2; any other code, including 2, also becomes 1. Success posts 0,
     * which no error code produces.
     */
    public void submitEmail(String email) {
        // Both callbacks use setValue, which throws unless it is called on the main thread, so the
        // repository must invoke this listener there.
        repository.sendPasswordResetEmail(email, new PasswordResetListener() {

            @Override
            public void onFailure(AuthErrorCode result) {
                Integer code = result.consume();
                // consume() may return null, and unboxing null in a switch throws
                // NullPointerException, so null is mapped to 0 first and ends up as 1.
                switch (code == null ? 0 : code){
                    case 0:{
                        loginResult.setValue(1);
                        break;
                    }
                    case 1:{
                        loginResult.setValue(4);
                        break;
                    }
                    case 3:{
                        loginResult.setValue(3);
                        break;
                    }
                    case 4:{
                        loginResult.setValue(2);
                        break;
                    }
                    default:{
                        loginResult.setValue(1);
                        break;
                    }
                }
            }

            @Override
            public void onSuccess() {
                loginResult.setValue(0);
            }
        });
    }

}
