/*
 * Login screen offering email and password, Google, Facebook and guest entry, plus links to
 * password reset and sign-up. Field edits go to LoginViewModel, whose validity LiveData recolour
 * the fields and enable the login button, and whose auth errors come back through showAuthError.
 * The repository's auth result moves the user on to MainActivity. Google and Facebook first run an
 * internet check dialog whose callback starts the provider flow; both flows return through
 * onActivityResult, which sends request code 1 to the Google handling and every other code to the
 * Facebook callback manager.
 */
package co.lanvevio.lanvevio.ui.login;

import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.data.AuthRepository;
import co.lanvevio.lanvevio.utils.NetworkUtils;
import co.lanvevio.lanvevio.ui.Events;
import co.lanvevio.lanvevio.ui.base.BaseActivity;
import co.lanvevio.lanvevio.ui.main.MainActivity;
import app.lifecycle.ViewModelFactory;

import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

public class LoginActivity extends BaseActivity {

  @Inject
  ViewModelFactory viewModelFactory;
  @BindView(R.id.tv_login)
  TextView tvLogin;
  @BindView(R.id.et_email) EditText etEmail;
  @BindView(R.id.et_password) EditText etPassword;
  @BindView(R.id.tv_email_warning) TextView tvEmailWarning;
  @BindView(R.id.tv_password_warning) TextView tvPasswordWarning;
  @BindView(R.id.fl_pb_background) FrameLayout flProgressBarBackground;
  @BindView(R.id.pb_login_small) ProgressBar pbLoginSmall;
  @BindView(R.id.pb_login_large) ProgressBar pbLoginLarge;
  private LoginViewModel viewModel;
  @BindView(R.id.iv_facebook) ImageView ivFacebook;
  @BindView(R.id.iv_google) ImageView ivGoogle;
  @BindView(R.id.tv_guest) TextView tvGuest;
  @BindView(R.id.tv_sign_up) TextView tvSignUp;
  @BindView(R.id.tv_forgot_pass) TextView tvForgotPass;
  /**
   * Replaced by each startFacebookLogin; onActivityResult forwards every non-Google result to it,
   * so it has to exist before such a result arrives.
   */
  private com.facebook.CallbackManager callbackManager;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Binding comes first because the watchers and observers below touch the bound views.
    ButterKnife.bind(this);
    App.a().a(this);
    // Relies on viewModelFactory being set by now; every observer below is tied to this activity's
    // lifecycle.
    viewModel = new ViewModelProvider(this, viewModelFactory).get(LoginViewModel.class);
    // Observes the repository's auth result directly; every sign-in route, guest included, reaches
    // MainActivity only through this observer.
    viewModel.getRepository().getAuthResult().observe(this, this::onAuthStatusChanged);

    // Masks typed password characters with the platform's password transformation.
    etPassword.setTransformationMethod(new PasswordTransformationMethod());

    // Like the password watcher below, it hides its warning on any edit and passes the text on;
    // answers come back only through the LiveData observed at the end of onCreate.
    etEmail.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (tvEmailWarning.getVisibility() == View.VISIBLE) {
          tvEmailWarning.setVisibility(View.INVISIBLE);
        }
        viewModel.onEmailChanged(s);
      }
    });

    etPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (tvPasswordWarning.getVisibility() == View.VISIBLE) {
          tvPasswordWarning.setVisibility(View.INVISIBLE);
        }
        viewModel.onPasswordChanged(s);
      }
    });

    viewModel.getFormValidity().observe(this, this::updateLoginButton);
    viewModel.getEmailValidity().observe(this, this::updateEmailColor);
    viewModel.getPasswordValidity().observe(this, this::updatePasswordColor);
    viewModel.getAuthError().observe(this, this::showAuthError);
  }

  /**
   * Statuses 1 and 2 open MainActivity and finish this activity, so Back cannot return to login;
   * every other status is ignored and leaves any progress views as they are.
   */
  private void onAuthStatusChanged(AuthRepository.AuthResult result) {
    if (result == null) return;

    switch (result.getStatus()) {
      case 1:
      case 2:
        // Go to next activity
        startActivity(new Intent(this, MainActivity.class));
        finish();
        break;
      default:
    }
  }

  /**
   * Null counts as invalid, so the button stays disabled with the grey background until the view
   * model publishes true.
   */
  private void updateLoginButton(Boolean formIsValid) {
    if (formIsValid == null || (!formIsValid)) {
      tvLogin.setEnabled(false);
      tvLogin.setBackgroundResource(R.drawable.rounded_rectangle_color_disabled_login_btn);
    } else {
      tvLogin.setEnabled(true);
      tvLogin.setBackgroundResource(R.drawable.rounded_rectangle_color_accent_login_btn);
    }
  }

  /**
   * Null or false gives greyish brown text and underline tint; only true switches the email field
   * to the accent colour.
   */
  private void updateEmailColor(Boolean emailIsCorrect) {
    if (emailIsCorrect == null || (!emailIsCorrect)) {
      etEmail.setTextColor(getResources().getColor(R.color.greyish_brown));
      ViewCompat.setBackgroundTintList(etEmail, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));

    } else {
      etEmail.setTextColor(getResources().getColor(R.color.colorAccent));
      ViewCompat.setBackgroundTintList(etEmail, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
    }
  }

  /**
   * Same rule as updateEmailColor, applied to the password field.
   */
  private void updatePasswordColor(Boolean passwordIsCorrect) {
    if (passwordIsCorrect == null || (!passwordIsCorrect)) {
      etPassword.setTextColor(getResources().getColor(R.color.greyish_brown));
      ViewCompat.setBackgroundTintList(etPassword, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));

    } else {
      etPassword.setTextColor(getResources().getColor(R.color.colorAccent));
      ViewCompat.setBackgroundTintList(etPassword, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
    }
  }

  /**
   * Skips errors already flagged as handled; this method never sets the flag. Otherwise it resets
   * the progress views and both warnings, then by code: 0 and 3 post snackbars, 1 and 2 show the
   * email or password warning and grey that field, 6 posts a long snackbar, 8 shows the offline
   * toast when no network is found and a snackbar otherwise, and 10 always shows the offline
   * toast; other codes only get the reset.
   */
  private void showAuthError(AuthRepository.AuthError error) {
    if (error == null || error.isHandled() == true) return;

    flProgressBarBackground.setVisibility(View.INVISIBLE);
    // Makes the large bar visible again, undoing the hide done when the Facebook flow starts.
    pbLoginLarge.setVisibility(View.VISIBLE);
    pbLoginSmall.setVisibility(View.INVISIBLE);
    tvEmailWarning.setVisibility(View.INVISIBLE);
    tvPasswordWarning.setVisibility(View.INVISIBLE);

    switch (error.getCode()) {
      case 0:
        EventBus.getDefault().post(new Events.SnackbarEvent(R.id.top_level_coordinator_layout, "Login failed"));
        break;
      case 3:
        EventBus.getDefault().post(new Events.SnackbarEvent(R.id.top_level_coordinator_layout, "Login failed, user is disabled"));
        break;
      case 1:
        tvEmailWarning.setText(R.string.login_email_not_found_warning);
        tvEmailWarning.setVisibility(View.VISIBLE);
        etEmail.setTextColor(getResources().getColor(R.color.greyish_brown));
        ViewCompat.setBackgroundTintList(etEmail, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
        break;
      case 2:
        tvPasswordWarning.setText(R.string.login_password_incorrect_warning);
        tvPasswordWarning.setVisibility(View.VISIBLE);
        etPassword.setTextColor(getResources().getColor(R.color.greyish_brown));
        ViewCompat.setBackgroundTintList(etPassword, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
        break;
      case 6:
        // The extra 0 argument is passed as is to this SnackbarEvent constructor, unlike the other
        // snackbars here.
        EventBus.getDefault().post(new Events.SnackbarEvent(R.id.top_level_coordinator_layout, "An account already exists with the same email address but different sign-in credentials. Sign in using a provider associated with this email address.", 0));
        break;
      case 8:
        if (!NetworkUtils.isNetworkAvailable(this)) {
          EventBus.getDefault().post(new Events.ToastEvent(getString(R.string.no_internet_toast_msg)));
        }
        else {
          EventBus.getDefault().post(new Events.SnackbarEvent(R.id.top_level_coordinator_layout, "Login failed due to network error"));
        }
        break;
      case 10:
        EventBus.getDefault().post(new Events.ToastEvent(getString(R.string.no_internet_toast_msg)));
        break;
      default:
        break;
      }
  }

  @Override
  public void onBackPressed() {
    // Back first pops the child back stack of the first visible top-level fragment that has
    // entries; only when none does is default handling used, which also pops this activity's own
    // back stack, such as the password-reset fragment.
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (fragment.isVisible()) {
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        if (childFragmentManager.getBackStackEntryCount() > 0) {
          childFragmentManager.popBackStack();
          return;
        }
      }
    }
    super.onBackPressed();
  }

  /**
   * Shows only the small progress bar and hands the raw, untrimmed field text to the view model
   * along with this activity as context.
   */
  @OnClick(R.id.tv_login) void login() {
    pbLoginSmall.setVisibility(View.VISIBLE);
    viewModel.checkConnectionForEmailLogin(this, etEmail.getText().toString(), etPassword.getText().toString());
  }

  @OnClick(R.id.iv_google) void googleLogin() {
    // The dialog reports its answer later, through onGoogleConnectionChecked.
    new NetworkUtils.InternetCheckDialog(this, this::onGoogleConnectionChecked);
  }

  private void onGoogleConnectionChecked(Boolean hasConnection) {
    if (hasConnection) {
      // The answer can arrive after the activity was destroyed; starting sign-in then would act on
      // a dead activity, so the case is logged and dropped.
      if (isDestroyed()) {
        timber.log.Timber.e("Activity destriyed while waiting for internet check answer");
        return;
      }
      flProgressBarBackground.setVisibility(View.VISIBLE);
      // Requests an ID token for the web client id in resources plus the email address; request
      // code 1 is what onActivityResult matches on.
      GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
          .requestIdToken(getString(R.string.default_web_client_id))
          .requestEmail()
          .build();
      startActivityForResult(com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso).getSignInIntent(), 1);
    } else {
      EventBus.getDefault().post(new Events.ToastEvent(getString(R.string.no_internet_toast_msg)));
    }
  }

  @OnClick(R.id.iv_facebook) void facebookLogin() {
    new NetworkUtils.InternetCheckDialog(this, this::onFacebookConnectionChecked);
  }

  private void onFacebookConnectionChecked(Boolean hasConnection) {
    if (hasConnection) {
      // The overlay is shown with its large bar hidden; showAuthError makes the bar visible again
      // if login fails.
      flProgressBarBackground.setVisibility(View.VISIBLE);
      pbLoginLarge.setVisibility(View.INVISIBLE);
      startFacebookLogin();
    } else {
      EventBus.getDefault().post(new Events.ToastEvent(getString(R.string.no_internet_toast_msg)));
    }
  }

  @OnClick(R.id.tv_forgot_pass) void forgotPassword() {
    ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance();

    // The four animations are enter, exit, pop-enter and pop-exit; adding the transaction to the
    // back stack lets Back or the fragment's own back control bring the login form back.
    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        .replace(R.id.fullscreen_fragment_container, fragment).addToBackStack((String) null).commit();
  }

  @OnClick(R.id.tv_sign_up) void signUp() {
    // Sign-up opens over this activity, which stays in the task.
    startActivity(new Intent(this, SignUpActivity.class));
    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
  }

  @OnClick(R.id.tv_guest) void continueAsGuest() {
    // Shows the overlay and lets the view model check the connection with this activity as
    // context; navigation only follows if a successful auth result arrives.
    flProgressBarBackground.setVisibility(View.VISIBLE);
    viewModel.checkConnection(this);
  }

  // FACEBOOK LOGIN

  public void startFacebookLogin() {
    // Each call makes a new callback manager and registers the callback with it on the
    // LoginManager singleton, so results reach the manager that onActivityResult forwards to.
    // Success hands the access token to the view model, cancel falls back to guest login, and
    // errors go to onFacebookError.
    callbackManager = com.facebook.CallbackManager.Factory.create();

    // Callback registration
    LoginManager.getInstance().registerCallback(callbackManager, new com.facebook.FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        Log.d("Success", "Login");

        viewModel.loginWithFacebook(loginResult.getAccessToken());
      }

      @Override
      public void onCancel() {
        viewModel.continueAsGuest();
      }

      @Override
      public void onError(FacebookException error) {
        viewModel.onFacebookError(error);
      }
    });

    // Requests only the email and public_profile read permissions; the outcome returns through
    // onActivityResult.
    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is the Google sign-in started in onGoogleConnectionChecked; any other code is
    // taken to belong to Facebook.
    if (requestCode == 1) {
      Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
      try {
        // getResult throws ApiException when Google sign-in failed or was cancelled, which routes
        // the error to the view model instead of logging in.
        GoogleSignInAccount account = task.getResult(ApiException.class);

        viewModel.loginWithGoogle(account);

      } catch (ApiException  e) {
        timber.log.Timber.e("Google sign in failed " + e.getMessage());

        viewModel.onGoogleError(e);
      }
    } else {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // The superclass still runs for every request code, after the handling above.
    super.onActivityResult(requestCode, resultCode, data);
  }
}
