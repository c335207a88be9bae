package co.lanvevio.lanvevio.ui.initial_flow.login;

import auth.AuthCallback;
import auth.LoginRepository;
import auth.UiState;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import session.AuthState;

public class LoginViewModel extends ViewModel {


    private MutableLiveData<Integer> loginResult = new MutableLiveData<>();
    private LoginRepository repository;

    private MutableLiveData<AuthState> sessionState;

    private MutableLiveData<UiState> authResult;

    // flag to check if the email is correct
    private boolean emailValid = false;
    private MutableLiveData<Boolean> emailValidity = new MutableLiveData<>();

    private boolean submitting = false;


    /**
     * Session and UI state LiveData come from the repository, so they are shared with anything
     * else holding the same repository.
     */
    LoginViewModel(LoginRepository loginRepository) {
        repository = loginRepository;
        sessionState = loginRepository.getSessionState();
        authResult = repository.getUiState();
    }


    /**
     * Stores the result both as a plain flag and as LiveData so observers and synchronous checks
     * agree.
     */
    void validateEmail(final CharSequence email) {
        emailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        emailValidity.m(emailValid);
    }


    MutableLiveData<UiState> getAuthResult() { return authResult; }

    public LoginRepository getRepository() {
        return repository;
    }

    LiveData<Integer> getLoginResult() {
        return loginResult;
    }
    LiveData<Boolean> getEmailValid() {
        return emailValidity;
    }
    void loginWithCredentials(String email, String password) {
        repository.login(email, password);
    }

    /**
     * Maps repository result codes to loginResult codes: 0 to 1, 1 to 4, 3 to 3, 4 to 2; any other
     * code, including 2, also becomes 1. onError posts 0, which no success code produces.
     */
    void submitEmail(String email) {
        repository.checkEmail(email, new AuthCallback() {

            @Override
            public void onResult(UiState result) {
                switch (result.getCode()){
                    case 0:{
                        loginResult.m(1);
                        break;
                    }
                    case 1:{
                        loginResult.m(4);
                        break;
                    }
                    case 3:{
                        loginResult.m(3);
                        break;
                    }
                    case 4:{
                        loginResult.m(2);
                        break;
                    }
                    // Unknown codes fall back to the same value as code 0, so callers cannot tell
                    // them apart.
                    default:{
                        loginResult.m(1);
                        break;
                    }
                }
            }

            @Override
            public void onError() {
                loginResult.m(0);
            }
        });
    }

}
