/*
 * Holds the sign-up form state. Each validate method recomputes one field's flag, publishes it
 * through its own LiveData, and recomputes formValid as the AND of all five flags, so the form is
 * valid only after every field has passed at least once. The nickname check has two stages: a
 * format check, then an asynchronous uniqueness query through AuthRepository whose callback
 * updates nicknameStatus and the form flag later. submit() goes ahead only when formValid is true,
 * and it runs an internet check before asking the repository to sign up.
 */
package co.lanvevio.lanvevio.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import co.lanvevio.lanvevio.data.AuthRepository;
import co.lanvevio.lanvevio.utils.InputValidator;
import co.lanvevio.lanvevio.utils.NetworkUtils;

public class SignUpViewModel extends ViewModel {

    /**
     * Nickname state as an integer rather than a flag: 0 means taken, 1 available, 3 the
     * uniqueness query failed, and 4 the text failed the format check.
     */
    private MutableLiveData<Integer> nicknameStatus = new MutableLiveData<>();

    private MutableLiveData<Boolean> nameValidity = new MutableLiveData<>();

    private MutableLiveData<Boolean> emailValidity = new MutableLiveData<>();

    private MutableLiveData<Boolean> passwordValidity = new MutableLiveData<>();

    private MutableLiveData<Boolean> confirmationValidity = new MutableLiveData<>();

    private MutableLiveData<Boolean> formValid = new MutableLiveData<>();


    /**
     * These plain flags mirror the LiveData values so formValid can be recomputed at once; all
     * start false, so any untouched field keeps the form invalid.
     */
    private boolean nameValid = false;

    private boolean nicknameValid = false;

    private boolean emailValid = false;

    private boolean passwordValid = false;

    private boolean confirmationValid = false;

    private AuthRepository userRepository;

    private String password;

    private String confirmation;

    private LiveData<AuthRepository.AuthResult> currentUser;

    /**
     * This is the repository's own MutableLiveData, so an error set here also reaches anyone
     * observing the repository's auth error.
     */
    private MutableLiveData<AuthRepository.AuthError> errorMessage;

    SignUpViewModel(AuthRepository userRepository) {
        this.userRepository = userRepository;
        currentUser = this.userRepository.getAuthResult();
        this.errorMessage = this.userRepository.getAuthError();
    }


    void validateName(CharSequence name) {
        nameValid = InputValidator.isValidName(name.toString());
        nameValidity.setValue(nameValid);
        formValid.setValue(nameValid && nicknameValid && emailValid && passwordValid && confirmationValid);
    }

    void validateNickname(CharSequence nickname) {
        nicknameValid = InputValidator.isValidNickname(nickname);
        // Only a well-formed nickname is sent to the repository; a malformed one is reported with
        // status 4 and no query is made.
        if (nicknameValid) {
            userRepository.checkNickname(nickname.toString(), new AuthRepository.NicknameCallback() {
                @Override
                public void onResult(boolean isUnique) {

                    // A taken nickname gives status 0 (not available) and blocks the form, while
                    // a unique one gives status 1 (available) and recomputes it.
                    if (!isUnique) {
                        nicknameValid = false;
                        nicknameStatus.setValue(0);
                        formValid.setValue(false);
                    } else {
                        nicknameStatus.setValue(1);
                        formValid.setValue(nameValid && nicknameValid && emailValid && passwordValid && confirmationValid);
                    }
                }

                @Override
                public void onError() {
                    // A failed query counts against the nickname, so the form stays invalid until
                    // a later edit leads to a successful check.
                    nicknameValid = false;
                    nicknameStatus.setValue(3);
                    formValid.setValue(false);
                }
            });

        } else {
            nicknameStatus.setValue(4);
            formValid.setValue(false);
        }
    }

    void validateEmail(CharSequence email) {
        emailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        emailValidity.setValue(emailValid);
        formValid.setValue(nameValid && nicknameValid && emailValid && passwordValid && confirmationValid);
    }

    void validatePassword(CharSequence password) {
        passwordValid = InputValidator.isValidPassword(password);
        passwordValidity.setValue(passwordValid);
        // Only a valid password is kept; an invalid one clears the stored value, which makes every
        // confirmation fail until the password is valid again.
        this.password = passwordValid ? password.toString() : null;
        confirmationValid = this.password != null && TextUtils.equals(this.password, confirmation);
        // confirmation stays null until the user first types in that field, so its indicator is
        // not touched while the field is still empty; the flag is recomputed anyway, e.g. changing
        // the password to a valid value equal to the confirmation already typed turns it true
        // here.
        if (confirmation != null) {
            confirmationValidity.setValue(confirmationValid);
        }
        formValid.setValue(nameValid && nicknameValid && emailValid && passwordValid && confirmationValid);
    }

    void validateConfirmation(CharSequence confirmation) {
        // The last confirmation is kept so that it is rechecked whenever the password changes.
        this.confirmation = confirmation.toString();
        confirmationValid = password != null && TextUtils.equals(password, confirmation.toString());
        confirmationValidity.setValue(confirmationValid);
        formValid.setValue(nameValid && nicknameValid && emailValid && passwordValid && confirmationValid);
    }

    boolean submit(Context context, final String name, final String nickname, final String email, final String password) {
        // formValid is null until some validate call has run, so an untouched form is refused just
        // like an invalid one.
        if (formValid.getValue() != null && formValid.getValue()) {
            new NetworkUtils.InternetCheckDialog(context,
                    connected ->
                            SignUpViewModel.this.register(name, nickname, email, password, connected));
            // True means only that the internet check was started; the sign-up outcome arrives
            // later through getAuthResult or getAuthError.
            return true;
        }
        return false;
    }

    private void register(String name, String nickname, String email, String password, Boolean connected) {
        // connected is unboxed here, so the dialog must deliver a non-null value; when offline no
        // request is made and the failure is published with code 10 on the shared error LiveData.
        if (connected) {
            userRepository.signUp(name, nickname, email, password);
        } else {
            errorMessage.setValue(AuthRepository.AuthError.fromCode(10));
        }
    }

    // The names the sign-up screen reads these by.
    LiveData<AuthRepository.AuthResult> getAuthResult() {
        return getCurrentUser();
    }

    LiveData<AuthRepository.AuthError> getAuthError() {
        return getErrorMessage();
    }

    void validatePasswordConfirmation(CharSequence confirmation) {
        validateConfirmation(confirmation);
    }

    LiveData<Boolean> getPasswordConfirmationValidity() {
        return getConfirmationValidity();
    }

    LiveData<Boolean> getFormValidity() {
        return getFormValid();
    }

    LiveData<Boolean> getNameValidity() {
        return nameValidity;
    }

    /**
     * Unlike the other getters, this one returns the mutable type, so callers can also set the
     * nickname status.
     */
    MutableLiveData<Integer> getNicknameStatus() {
        return nicknameStatus;
    }

    LiveData<Boolean> getEmailValidity() {
        return emailValidity;
    }

    LiveData<Boolean> getPasswordValidity() {
        return passwordValidity;
    }

    LiveData<Boolean> getConfirmationValidity() {
        return confirmationValidity;
    }

    LiveData<Boolean> getFormValid() {
        return formValid;
    }

    public LiveData<AuthRepository.AuthResult> getCurrentUser() {
        return currentUser;
    }

    LiveData<AuthRepository.AuthError> getErrorMessage() {
        return errorMessage;
    }
}
