/*
 * Wires a LoginActivity's views and click handlers through ButterKnife. The constructor looks up
 * each required view in the source hierarchy and stores it in the activity's fields. For clickable
 * views it also attaches a debounced click listener that forwards to the matching activity method.
 * The six clickable views are kept in this binder's own fields so that unbind can detach their
 * listeners after it has nulled the activity's fields. The constructor must run before unbind, and
 * unbind may run only once.
 */
package co.lanvevio.lanvevio.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; a null here is how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * This field and the five below each keep one clickable view, so unbind can still remove its
   * listener after the activity's fields are cleared. Views with no click method get no field
   * here.
   */
  private View viewFacebook;

  private View viewGoogle;

  private View viewLogin;

  private View viewForgotPassword;

  private View viewSignUp;

  private View viewGuest;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if R.id.iv_facebook is missing from source. The description string
    // names the field and method it serves, so that the error message can name them.
    view = Utils.findRequiredView(source, R.id.iv_facebook, "field 'ivFacebook' and method 'facebookLogin'");
    target.ivFacebook = Utils.castView(view, R.id.iv_facebook, "field 'ivFacebook'", ImageView.class);
    viewFacebook = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind removes the listener. DebouncingOnClickListener filters rapid repeat taps before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.facebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_google, "field 'ivGoogle' and method 'googleLogin'");
    target.ivGoogle = Utils.castView(view, R.id.iv_google, "field 'ivGoogle'", ImageView.class);
    viewGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.googleLogin();
      }
    });
    // Views with no click method are found and cast in one call, and they need no binder field.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tvEmailWarning = Utils.findRequiredViewAsType(source, R.id.tv_email_warning, "field 'tvEmailWarning'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvPasswordWarning = Utils.findRequiredViewAsType(source, R.id.tv_password_warning, "field 'tvPasswordWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'login'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'tvForgotPass' and method 'forgotPassword'");
    target.tvForgotPass = Utils.castView(view, R.id.tv_forgot_password, "field 'tvForgotPass'", TextView.class);
    viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'signUp'");
    target.tvSignUp = Utils.castView(view, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    viewSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guest, "field 'tvGuest' and method 'continueAsGuest'");
    target.tvGuest = Utils.castView(view, R.id.tv_guest, "field 'tvGuest'", TextView.class);
    viewGuest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continueAsGuest();
      }
    });
    target.pbLoginSmall = Utils.findRequiredViewAsType(source, R.id.progress_bar_login_small, "field 'pbLoginSmall'", ProgressBar.class);
    target.pbLoginLarge = Utils.findRequiredViewAsType(source, R.id.progress_bar_login_large, "field 'pbLoginLarge'", ProgressBar.class);
    target.flProgressBarBackground = Utils.findRequiredViewAsType(source, R.id.fl_pb_background, "field 'flProgressBarBackground'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local and cleared before any other work, so a second call fails fast with the
    // exception below instead of clearing fields again.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFacebook = null;
    target.ivGoogle = null;
    target.etEmail = null;
    target.tvEmailWarning = null;
    target.etPassword = null;
    target.tvPasswordWarning = null;
    target.tvLogin = null;
    target.tvForgotPass = null;
    target.tvSignUp = null;
    target.tvGuest = null;
    target.pbLoginSmall = null;
    target.pbLoginLarge = null;
    target.flProgressBarBackground = null;

    // Removing each listener drops its captured reference to the activity. Nulling the field then
    // lets the view itself be collected.
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewGoogle.setOnClickListener(null);
    viewGoogle = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewGuest.setOnClickListener(null);
    viewGuest = null;
  }
}
