/*
 * Runs the sign-up screen. Each of the five text fields passes its text to SignUpViewModel on
 * every edit. The activity observes the view model's LiveData to recolor fields, show warnings and
 * enable the submit button. A warning is hidden as soon as the user types. It returns when a field
 * loses focus, or when the confirmation's Done action fires, while the last validity is false and
 * the field has text. Submitting hands the form to the view model. Auth results open MainActivity,
 * and auth errors become inline warnings, snackbars or toasts.
 */
package co.lanvevio.lanvevio.ui.login;

import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.data.AuthRepository;
import co.lanvevio.lanvevio.ui.Events;
import co.lanvevio.lanvevio.ui.base.BaseActivity;
import co.lanvevio.lanvevio.ui.main.MainActivity;
import app.lifecycle.ViewModelFactory;
import co.lanvevio.lanvevio.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

public class SignUpActivity extends BaseActivity {

    /**
     * Created in onCreate from viewModelFactory, and every LiveData this screen observes comes
     * from it.
     */
    private SignUpViewModel viewModel;

    /**
     * Stays null until App.getAppComponent().inject runs in onCreate, so it must be filled before
     * the ViewModelProvider call.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_confirmation)
    EditText etPasswordConfirmation;

    @BindView(R.id.tv_name_warning)
    TextView tvNameWarning;
    @BindView(R.id.tv_nickname_warning)
    TextView tvNicknameWarning;
    @BindView(R.id.tv_email_warning)
    TextView tvEmailWarning;
    @BindView(R.id.tv_password_warning)
    TextView tvPasswordWarning;
    @BindView(R.id.tv_password_confirmation_warning)
    TextView tvPasswordConfirmationWarning;

    @BindView(R.id.til_name)
    TextInputLayout tilName;

    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.tv_sign_up_btn)
    TextView tvSignUpBtn;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Shown on every nickname edit and hidden only when a nickname status arrives.
     */
    @BindView(R.id.pb_nickname)
    ProgressBar pbNickname;
    /**
     * Shown after submit returns true and hidden again when any unhandled auth error arrives.
     */
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Fills the @BindView fields and @OnClick methods. It must follow setContentView so the
        // views exist, and it must precede all listener setup below.
        ButterKnife.bind(this);
        // Injection comes before the ViewModelProvider call because viewModelFactory is null until
        // then.
        App.getAppComponent()
                .inject(this);
        viewModel = new ViewModelProvider(this, viewModelFactory)
                .get(SignUpViewModel.class);

        // Observed with this activity as lifecycle owner, so LiveData stops delivering once the
        // activity is destroyed.
        viewModel.getAuthResult()
                .observe(this, result -> this.onAuthResult(result));

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A visible warning is hidden on each edit. It comes back only through the
                // focus-loss check in onNameFocusChanged.
                if (tvNameWarning.getVisibility() == View.VISIBLE)
                    tvNameWarning.setVisibility(View.INVISIBLE);
                // The view model posts its result to getNameValidity, which is observed just
                // below.
                viewModel.validateName(s);
            }
        });
        etName.setOnFocusChangeListener((view, hasFocus) -> this.onNameFocusChanged(view, hasFocus));
        viewModel.getNameValidity().observe(this, valid -> this.onNameValidityChanged(valid));


        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (tvNicknameWarning.getVisibility() == View.VISIBLE)
                    tvNicknameWarning.setVisibility(View.INVISIBLE);
                // The spinner goes on before validateNickname and goes off only in
                // onNicknameStatusChanged, so it stays visible until the view model posts a
                // non-null status.
                pbNickname.setVisibility(View.VISIBLE);
                viewModel.validateNickname(editable);
            }
        });
        etNickname.setOnFocusChangeListener((view, hasFocus) -> this.onNicknameFocusChanged(view, hasFocus));
        viewModel.getNicknameStatus().observe(this, integer -> this.onNicknameStatusChanged(integer));


        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Email has no focus or editor listener, so tvEmailWarning is set only in
                // onAuthError, for codes 5 and 4.
                viewModel.validateEmail(s);

                if (tvEmailWarning.getVisibility() == View.VISIBLE)
                    tvEmailWarning.setVisibility(View.INVISIBLE);
            }
        });
        viewModel.getEmailValidity().observe(this, valid -> this.onEmailValidityChanged(valid));


        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.validatePassword(s);

                if (tvPasswordWarning.getVisibility() == View.VISIBLE)
                    tvPasswordWarning.setVisibility(View.INVISIBLE);
            }
        });
        etPassword.setOnFocusChangeListener((view, hasFocus) -> this.onPasswordFocusChanged(view, hasFocus));
        viewModel.getPasswordValidity().observe(this, valid -> this.onPasswordValidityChanged(valid));


        etPasswordConfirmation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The view model posts the outcome to getPasswordConfirmationValidity, which the
                // editor action and focus checks read back.
                viewModel.validatePasswordConfirmation(s);

                if (tvPasswordConfirmationWarning.getVisibility() == View.VISIBLE)
                    tvPasswordConfirmationWarning.setVisibility(View.INVISIBLE);
            }
        });
        etPasswordConfirmation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Pressing Done runs the same check as losing focus. The warning appears only if
                // the last confirmation validity is false (null is skipped) and the field is not
                // empty.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (viewModel.getPasswordConfirmationValidity().getValue() != null && !viewModel.getPasswordConfirmationValidity().getValue()) {
                        if (etPasswordConfirmation.getText().length() != 0) {
                            tvPasswordConfirmationWarning.setText(R.string.passwords_dont_match);
                            tvPasswordConfirmationWarning.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs.
                return false;
            }
        });
        etPasswordConfirmation.setOnFocusChangeListener((view, hasFocus) -> this.onPasswordConfirmationFocusChanged(view, hasFocus));
        viewModel.getPasswordConfirmationValidity().observe(this, valid -> this.onPasswordConfirmationValidityChanged(valid));


        // The sign-up button's enabled state and background follow the view model's form validity.
        viewModel.getFormValidity().observe(this, valid -> this.onFormValidityChanged(valid));

        viewModel.getAuthError().observe(this, error -> this.onAuthError(error));

        // Setting the transformation method to password, resets it from text
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
        etPasswordConfirmation.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * A null result is ignored. Only types 1 and 2 act, and any other type is dropped without a
     * change.
     */
    private void onAuthResult(AuthRepository.AuthResult result) {
        if (result == null)
            return;

        switch (result.getType()) {
            case 1:
            case 2:
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task before MainActivity
                // starts, so Back cannot return to the sign-up or login screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish(); // clears login flow activities from stack
                break;
        }
    }

    /**
     * Fires on both focus gain and loss but acts only on loss. It needs a last name validity of
     * false (null is skipped) and a non-empty field, so an untouched or cleared field shows no
     * warning.
     */
    private void onNameFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus && viewModel.getNameValidity().getValue() != null && !viewModel.getNameValidity().getValue()) {
            if (etName.getText().length() != 0) {
                tvNameWarning.setText(R.string.name_not_valid_warning);
                tvNameWarning.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * null counts as invalid. The field turns accent colored when valid and greyish brown
     * otherwise, for both text and underline tint.
     */
    private void onNameValidityChanged(Boolean valid) {
        if (valid != null && valid) {
            etName.setTextColor(getResources().getColor(R.color.colorAccent));
            ViewCompat.setBackgroundTintList(etName, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        } else {
            etName.setTextColor(getResources().getColor(R.color.greyish_brown));
            ViewCompat.setBackgroundTintList(etName, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
        }
    }

    /**
     * Unlike the other fields, this tests a nickname status of 4. That is the one status
     * onNicknameStatusChanged greys without a message, so the warning is deferred to focus loss.
     */
    private void onNicknameFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus && viewModel.getNicknameStatus().getValue() != null && viewModel.getNicknameStatus().getValue() == 4) {
            if (etNickname.getText().length() != 0) {
                tvNicknameWarning.setText(R.string.nickname_not_valid_warning);
                tvNicknameWarning.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each non-null status hides the spinner first. Status 0 greys the field and asks for another
     * nickname, 1 hides the warning and colors the field accent, and 3 greys it with a
     * check-failed message. Status 4 only greys it, and other values just stop the spinner.
     */
    private void onNicknameStatusChanged(Integer value) {
        if (value == null)
            return;

        pbNickname.setVisibility(View.INVISIBLE);
        switch (value) {
            case 0: // Not available
                etNickname.setTextColor(getResources().getColor(R.color.greyish_brown));
                ViewCompat.setBackgroundTintList(etNickname, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
                tvNicknameWarning.setText(getString(R.string.sign_up_choose_another_nickname));
                tvNicknameWarning.setVisibility(View.VISIBLE);
                break;
            case 1: // Available
                tvNicknameWarning.setVisibility(View.INVISIBLE);
                etNickname.setTextColor(getResources().getColor(R.color.colorAccent));
                ViewCompat.setBackgroundTintList(etNickname, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                break;
            case 3:
                etNickname.setTextColor(getResources().getColor(R.color.greyish_brown));
                ViewCompat.setBackgroundTintList(etNickname, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
                tvNicknameWarning.setText(getString(R.string.sign_up_nickname_check_failed));
                tvNicknameWarning.setVisibility(View.VISIBLE);
                break;
            case 4:
                etNickname.setTextColor(getResources().getColor(R.color.greyish_brown));
                ViewCompat.setBackgroundTintList(etNickname, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
                break;
            default:
                break;
        }
    }

    private void onEmailValidityChanged(Boolean valid) {
        if (valid != null && valid) {
            etEmail.setTextColor(getResources().getColor(R.color.colorAccent));
            ViewCompat.setBackgroundTintList(etEmail, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        } else {
            etEmail.setTextColor(getResources().getColor(R.color.greyish_brown));
            ViewCompat.setBackgroundTintList(etEmail, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
        }
    }

    /**
     * Same rule as the name field: on focus loss, a false validity with non-empty text shows the
     * password warning.
     */
    private void onPasswordFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus && viewModel.getPasswordValidity().getValue() != null && !viewModel.getPasswordValidity()
                .getValue()) {
            if (etPassword.getText().length() != 0) {
                tvPasswordWarning.setText(R.string.password_not_valid_warning);
                tvPasswordWarning.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * null counts as invalid, so the field stays greyish brown until the view model posts true.
     */
    private void onPasswordValidityChanged(Boolean valid) {
        if (valid != null && valid) {
            etPassword.setTextColor(getResources().getColor(R.color.colorAccent));
            ViewCompat.setBackgroundTintList(etPassword, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        } else {
            etPassword.setTextColor(getResources().getColor(R.color.greyish_brown));
            ViewCompat.setBackgroundTintList(etPassword, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
        }
    }

    /**
     * Same focus-loss rule as onNameFocusChanged, and it uses the same message as the Done action
     * on this field.
     */
    private void onPasswordConfirmationFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus && viewModel.getPasswordConfirmationValidity().getValue() != null && !viewModel.getPasswordConfirmationValidity().getValue()) {
            if (etPasswordConfirmation.getText().length() != 0) {
                tvPasswordConfirmationWarning.setText(R.string.passwords_dont_match);
                tvPasswordConfirmationWarning.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * null counts as invalid here as well.
     */
    private void onPasswordConfirmationValidityChanged(Boolean valid) {
        if (valid != null && valid) {
            etPasswordConfirmation.setTextColor(getResources().getColor(R.color.colorAccent));
            ViewCompat.setBackgroundTintList(etPasswordConfirmation, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        } else {
            etPasswordConfirmation.setTextColor(getResources().getColor(R.color.greyish_brown));
            ViewCompat.setBackgroundTintList(etPasswordConfirmation, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
        }
    }

    /**
     * Both the enabled flag and the drawable change together. null is treated as false, so the
     * button stays disabled until the view model reports a valid form.
     */
    private void onFormValidityChanged(Boolean valid) {
        if (valid != null && valid) {
            tvSignUpBtn.setEnabled(true);
            tvSignUpBtn.setBackgroundResource(R.drawable.rounded_rectangle_color_accent_login_btn);
        } else {
            tvSignUpBtn.setEnabled(false);
            tvSignUpBtn.setBackgroundResource(R.drawable.rounded_rectangle_color_disabled_login_btn);
        }
    }

    /**
     * Skips null errors and those whose isHandled returns true. Otherwise it clears every warning
     * and the loading spinner first, so only the message for this code remains.
     */
    private void onAuthError(AuthRepository.AuthError error) {
        if (error == null || error.isHandled())
            return;

        // Clean up of all warnings
        tvNameWarning.setVisibility(View.INVISIBLE);
        tvNicknameWarning.setVisibility(View.INVISIBLE);
        tvEmailWarning.setVisibility(View.INVISIBLE);
        tvPasswordWarning.setVisibility(View.INVISIBLE);
        tvPasswordConfirmationWarning.setVisibility(View.INVISIBLE);
        pbLoading.setVisibility(View.INVISIBLE);

        // Codes 5 and 4 show inline email warnings and 7 a password warning. Codes 6 and 0 post
        // snackbars and 10 a no-internet toast. Unlisted codes leave the screen cleared and show
        // nothing.
        switch (error.getCode()) {
            case 5:
                tvEmailWarning.setText("This email is already registered");
                tvEmailWarning.setVisibility(View.VISIBLE);
                break;
            case 6:
                EventBus.getDefault()
                        .post(new Events.SnackbarEvent(R.id.top_level_coordinator_layout, "An account already exists with " +
                                "the same email address but different sign-in credentials. Sign in using a provider " +
                                "associated with this email address.", -2));
                break;
            case 7:
                tvPasswordWarning.setText("Password is too weak");
                tvPasswordWarning.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvEmailWarning.setText("This email address is invalid");
                tvEmailWarning.setVisibility(View.VISIBLE);
                break;
            case 8:
                // Code 8 checks connectivity again at this point. With a connection it posts a
                // network-error snackbar, and without one it posts the same no-internet toast as
                // code 10.
                if (NetworkUtils.isConnected(this))
                    EventBus.getDefault()
                            .post(new Events.SnackbarEvent(R.id.top_level_coordinator_layout, "Sign up failed due to network error"));
                else
                    EventBus.getDefault()
                            .post(new Events.ToastEvent(getString(R.string.no_internet_toast_msg)));
                break;
            case 10:
                EventBus.getDefault()
                        .post(new Events.ToastEvent(getString(R.string.no_internet_toast_msg)));
                break;
            case 0:
                EventBus.getDefault()
                        .post(new Events.SnackbarEvent(R.id.top_level_coordinator_layout, "Sign up failed with unknown reason",
                                0));
                break;
            default:
                break;
        }
    }

    /**
     * Only the name is trimmed before submission; nickname, email and password go to the view
     * model as typed. The spinner appears only when submit returns true, and a false result posts
     * an Invalid data snackbar instead.
     */
    @OnClick(R.id.tv_sign_up_btn)
    void signUp() {
        if (viewModel.submit(this, etName.getText()
                .toString()
                .trim(), etNickname.getText()
                .toString(), etEmail.getText()
                .toString(), etPassword.getText()
                .toString()))
            pbLoading.setVisibility(View.VISIBLE);
        else
            EventBus.getDefault()
                    .post(new Events.SnackbarEvent(R.id.top_level_coordinator_layout, "Invalid data"));
    }

    /**
     * Goes back by finishing this activity. The transition is set right after finish so that it
     * animates this exit.
     */
    @OnClick(R.id.tv_login)
    void login() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
