/*
 * Binds the sign-up screen's views into the fields of a SignUpActivity, wires its three clickable
 * views to the activity's actions, and releases those field references on unbind. The constructor
 * looks up each view by id in the given root and assigns it straight into the activity's
 * package-visible fields, so those fields are usable only after the constructor returns. The back
 * arrow and the login text both lead to login(), and the sign-up button leads to signUp().
 * unbind() may run only once; afterwards the binding holds no target.
 */
package co.lanvevio.lanvevio.ui.login;

import com.google.android.material.textfield.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); its null value is what marks the bindings as
   * already released.
   */
  private SignUpActivity target;

  private View ivBackView;

  private View tvSignUpBtnView;

  private View tvLoginView;

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    View view;
    // For a clickable view the raw View is looked up first and kept, so the listener can be
    // attached to it; the description string names both the field and the method for ButterKnife's
    // error when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'login'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Tapping the back arrow runs the same login() action as the login text further down, not a
    // separate back action.
    ivBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvNameWarning = Utils.findRequiredViewAsType(source, R.id.tv_name_warning, "field 'tvNameWarning'", TextView.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.pbNickname = Utils.findRequiredViewAsType(source, R.id.nickname_progress_bar, "field 'pbNickname'", ProgressBar.class);
    target.tvNicknameWarning = Utils.findRequiredViewAsType(source, R.id.tv_nickname_warning, "field 'tvNicknameWarning'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tvEmailWarning = Utils.findRequiredViewAsType(source, R.id.tv_email_warning, "field 'tvEmailWarning'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvPasswordWarning = Utils.findRequiredViewAsType(source, R.id.tv_password_warning, "field 'tvPasswordWarning'", TextView.class);
    target.etPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.et_password_confirmation, "field 'etPasswordConfirmation'", EditText.class);
    target.tvPasswordConfirmationWarning = Utils.findRequiredViewAsType(source, R.id.tv_password_confirmation_warning, "field 'tvPasswordConfirmationWarning'", TextView.class);
    // The sign-up button is bound the same way as the back arrow, but its tap runs signUp(), which
    // is the only path from this screen to submitting the form.
    view = Utils.findRequiredView(source, R.id.tv_sign_up_btn, "field 'tvSignUpBtn' and method 'signUp'");
    target.tvSignUpBtn = Utils.castView(view, R.id.tv_sign_up_btn, "field 'tvSignUpBtn'", TextView.class);
    tvSignUpBtnView = view;
    tvSignUpBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'login'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    tvLoginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pbLoading'", ProgressBar.class);
    target.tilName= Utils.findRequiredViewAsType(source, R.id.input_layout_name,"field 'tilName'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A second unbind() is rejected rather than repeated, because the first one has already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etName = null;
    target.tvNameWarning = null;
    target.etNickname = null;
    target.pbNickname = null;
    target.tvNicknameWarning = null;
    target.etEmail = null;
    target.tvEmailWarning = null;
    target.etPassword = null;
    target.tvPasswordWarning = null;
    target.etPasswordConfirmation = null;
    target.tvPasswordConfirmationWarning = null;
    target.tvSignUpBtn = null;
    target.tvLogin = null;
    target.pbLoading = null;
    target.tilName = null;
  }
}
