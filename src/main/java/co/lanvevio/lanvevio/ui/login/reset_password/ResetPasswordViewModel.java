/*
 * Backs the reset-password screen with two asynchronous FirebaseAuth calls and local password
 * checks. verifyResetCode and resetPassword each attach a completion listener whose outcome is
 * reduced to one integer on resultStatus, which the screen reads through getResultStatus. Both
 * paths share one failure mapping: FirebaseAuthException codes for an invalid code, an expired
 * code and a weak password give 4, 3 and 5, and any other failure gives 2. The validation methods
 * keep passwordValid and confirmationValid and combine them into formValid.
 */
package co.lanvevio.lanvevio.ui.login.reset_password;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;

import co.lanvevio.lanvevio.data.AuthRepository;
import co.lanvevio.lanvevio.utils.InputValidator;

public class ResetPasswordViewModel extends ViewModel {

    private MutableLiveData<Integer> resultStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> passwordValidity = new MutableLiveData<>();

    private MutableLiveData<Boolean> confirmationValidity = new MutableLiveData<>();

    private MutableLiveData<Boolean> formValid = new MutableLiveData<>();

    private boolean passwordValid = false;

    private boolean confirmationValid = false;

    private String password;

    private FirebaseAuth firebaseAuth;

    private AuthRepository userRepository;

    ResetPasswordViewModel(AuthRepository userRepository) {
        this.firebaseAuth = userRepository.getFirebaseAuth();
        this.userRepository = userRepository;
    }


    void verifyResetCode(String oobCode) {
        this.firebaseAuth.a(oobCode)
                .addOnCompleteListener(this::onVerifyResult);
    }

    private void onVerifyResult(Task<String> task) {
        // When task.b() is true this path reports 0, which the screen treats as needing no
        // message; otherwise the exception from task.e() decides the status.
        if (task.b()) {
            resultStatus.a(0);
        } else {
            if (task.e() instanceof FirebaseAuthException) {
                handleAuthError((FirebaseAuthException) task.e());
            } else {
                resultStatus.a(2);
            }
        }
    }

    void resetPassword(String oobCode, String newPassword) {
        this.firebaseAuth.c(oobCode, newPassword)
                .addOnCompleteListener(this::onResetResult);
    }

    private void onResetResult(Task<Void> task) {
        // The reset path reports 1 on the same test, and the screen answers 1 by moving to the
        // splash screen.
        if (task.b()) {
            resultStatus.a(1);
        } else {
            if (task.e() instanceof FirebaseAuthException) {
                handleAuthError((FirebaseAuthException) task.e());
            } else {
                resultStatus.a(2);
            }
        }
    }

    private void handleAuthError(FirebaseAuthException e) {
        switch (e.getErrorCode()) {
            case "ERROR_INVALID_ACTION_CODE":
                resultStatus.a(4);
                break;
            case "ERROR_EXPIRED_ACTION_CODE":
                resultStatus.a(3);
                break;
            case "ERROR_WEAK_PASSWORD":
                resultStatus.a(5);
                break;
            // Any other Firebase error code falls back to 2, the same status as a failure that is
            // not a FirebaseAuthException.
            default:
                resultStatus.a(2);
                break;
        }
    }


    void validatePassword(CharSequence password) {
        passwordValid = InputValidator.isValidPassword(password);
        passwordValidity.a(passwordValid);
        // Only a valid password is stored, so the confirmation check below cannot match while the
        // password is invalid.
        this.password = passwordValid ? password.toString() : null;
        formValid.a(passwordValid && confirmationValid);
    }

    void validateConfirmation(CharSequence confirmation) {
        // A confirmation fails while no valid password is stored, even if the two texts are equal.
        confirmationValid = password != null && TextUtils.equals(password, confirmation.toString());
        confirmationValidity.a(confirmationValid);
        formValid.a(passwordValid && confirmationValid);
    }

    public LiveData<Integer> getResultStatus() {
        return resultStatus;
    }


    public LiveData<Boolean> getPasswordValidity() {
        return passwordValidity;
    }


    public LiveData<Boolean> getConfirmationValidity() {
        return confirmationValidity;
    }

    public LiveData<Boolean> getFormValid() {
        return formValid;
    }
}
