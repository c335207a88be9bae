/*
 * Shows the new-password form that is opened from a reset link. onCreate takes a one-time code
 * from the intent's nested link and asks the view model to verify it when the mode is
 * resetPassword, then attaches observers and text listeners. The text listeners feed the view
 * model's validation, whose LiveData restyle the two fields and enable the reset button. Tapping
 * reset runs an internet check and, when online, submits the stored code with the new password.
 * Each outcome comes back as one integer status, which showResult turns into a message, a screen
 * change or a move to the splash screen.
 */
package co.lanvevio.lanvevio.ui.login.reset_password;

import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.utils.DimensionUtils;
import co.lanvevio.lanvevio.utils.NetworkUtils;
import co.lanvevio.lanvevio.ui.Events;
import co.lanvevio.lanvevio.ui.initial_flow.splash.SplashActivity;
import app.lifecycle.ViewModelFactory;

import timber.log.Timber;

public class ResetPasswordActivity extends AppCompatActivity {

    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.progress_bar_reset_small)
    ProgressBar pbResetSmall;
    @BindView(R.id.layout_reset_password)
    LinearLayout layoutResetPassword;
    @BindView(R.id.tv_reset_pass_expired)
    TextView tvResetExpired;
    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Filled from the link in onCreate and reused by onNetworkChecked when the new password is
     * submitted; it stays null if the link could not be parsed.
     */
    private String oobCode;
    ResetPasswordViewModel viewModel;

    private static final String TAG = ResetPasswordActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Binding must come before anything that touches the annotated views below.
        ButterKnife.bind(this);
        DimensionUtils.apply(this);
        // Injection must run before the ViewModelProvider call, which needs viewModelFactory to
        // construct the view model.
        App.getAppComponent().inject(this);

        viewModel = new ViewModelProvider(this, viewModelFactory).get(ResetPasswordViewModel.class);

        // Both fields are masked so the typed passwords are not shown.
        etNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        etConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());

        Intent intent = getIntent();
        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();

        Timber.d(TAG + " appLinkAction " + appLinkAction);
        if (appLinkData != null) {
            // The query carries the one-time reset code, so it stays out of the log
            Timber.d(appLinkData.buildUpon().clearQuery().build().toString());
        }
        // Only a VIEW intent carrying data is treated as a reset link. Any other launch, like each
        // malformed-link case below, returns before the observers and text listeners are attached,
        // so the fields get no validation.
        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
            // The link's own query carries a nested "link" parameter whose query holds mode and
            // oobCode. If "link" is missing, the link is treated as malformed.
            String link = appLinkData.getQueryParameter("link");
            if (link == null) {
                Timber.e(TAG + " error: link is null");
                return;
            }
            Uri uri = Uri.parse(link);
            String mode = uri.getQueryParameter("mode");
            oobCode = uri.getQueryParameter("oobCode");


            if (mode == null || oobCode == null) {
                Timber.e(TAG + " error: mode or actionCode is null");
                return;
            }

            // Only the resetPassword mode starts a verification; any other mode still reaches the
            // observers below but no verification status is produced for it.
            switch (mode) {
                case "resetPassword":
                    viewModel.verifyResetCode(oobCode);
                    break;
                default:
                    break;
            }

        } else {
            Timber.e(TAG + " error: action not equal action.VIEW or null");
            return;
        }


        // Observing after verifyResetCode has started is fine, because LiveData delivers its
        // latest value to a newly active observer.
        viewModel.getResultStatus().observe(this, this::showResult);

        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit revalidates the new password; the result comes back through
                // getPasswordValidity and getFormValid rather than directly.
                viewModel.validatePassword(s);
            }
        });

        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.validateConfirmation(s);
            }
        });

        viewModel.getPasswordValidity().observe(this, this::updateNewPasswordStyle);

        viewModel.getConfirmationValidity().observe(this, this::updateConfirmPasswordStyle);

        viewModel.getFormValid().observe(this, this::updateResetButton);

    }


    private void showResult(Integer result) {
        // Null is skipped; every other status hides the small progress bar shown by
        // onNetworkChecked, including statuses from the verification step.
        if (result == null) {
            return;
        }

        pbResetSmall.setVisibility(View.INVISIBLE);

        switch (result) {
            case 0:
                //Password codes validated successfully
                break;
            // Status 1 follows a completed reset and sends the user to the splash screen.
            case 1:
                Toast.makeText(this, "Password reset success", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, SplashActivity.class));
                break;
            case 2:
                Toast.makeText(this, "There was an error validating your password reset link, please try resetting your password again", Toast.LENGTH_LONG).show();
                break;
            // Statuses 3 and 4 swap the form for the expired-link or invalid-link text, so no
            // further attempt can be made from this screen.
            case 3:
                tvResetExpired.setText(R.string.reset_password_link_expired);
                tvResetExpired.setVisibility(View.VISIBLE);
                layoutResetPassword.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tvResetExpired.setText(R.string.reset_password_link_invalid);
                tvResetExpired.setVisibility(View.VISIBLE);
                layoutResetPassword.setVisibility(View.INVISIBLE);
                break;
            case 5:
                Toast.makeText(this, "Password is too weak", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    private void updateNewPasswordStyle(Boolean isValid) {
        // Null counts as invalid; the accent colour marks a valid entry in both the text and the
        // underline tint.
        if (isValid != null && isValid) {
            etNewPassword.setTextColor(getResources().getColor(R.color.colorAccent));
            ViewCompat.setBackgroundTintList(etNewPassword, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        } else {
            etNewPassword.setTextColor(getResources().getColor(R.color.greyish_brown));
            ViewCompat.setBackgroundTintList(etNewPassword, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
        }
    }

    private void updateConfirmPasswordStyle(Boolean isValid) {
        if (isValid != null && isValid) {
            etConfirmPassword.setTextColor(getResources().getColor(R.color.colorAccent));
            ViewCompat.setBackgroundTintList(etConfirmPassword, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        } else {
            etConfirmPassword.setTextColor(getResources().getColor(R.color.greyish_brown));
            ViewCompat.setBackgroundTintList(etConfirmPassword, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
        }
    }

    private void updateResetButton(Boolean isValid) {
        // The button is disabled rather than hidden, and its background switches with it so the
        // state can be seen; a null value keeps it disabled.
        if (isValid != null && isValid) {
            tvReset.setEnabled(true);
            tvReset.setBackgroundResource(R.drawable.rounded_rectangle_color_accent_login_btn);
        } else {
            tvReset.setEnabled(false);
            tvReset.setBackgroundResource(R.drawable.rounded_rectangle_color_disabled_login_btn);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing focus on each resume keeps the new-password field from holding focus when the
        // screen comes back.
        etNewPassword.clearFocus();
    }

    @OnClick(R.id.tv_reset)
    void reset() {
        // The network check is asynchronous; its result arrives in onNetworkChecked.
        new NetworkUtils.InternetCheckDialog(this, this::onNetworkChecked);
    }

    private void onNetworkChecked(Boolean connected) {
        if (connected) {
            // The spinner is shown before the request and hidden again by showResult when any
            // status arrives.
            pbResetSmall.setVisibility(View.VISIBLE);
            viewModel.resetPassword(oobCode, etNewPassword.getText().toString());
        } else {
            // When offline nothing is sent; the toast is posted as an event for whichever
            // subscriber shows it.
            EventBus.getDefault().post(new Events.ToastEvent(getString(R.string.no_internet_toast_msg)));
        }
    }
}
