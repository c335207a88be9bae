/*
 * Binds the reset-password screen's views into a ResetPasswordActivity, wires the reset text to
 * reset(), and undoes both on unbind. Only tv_reset is kept as a raw View, because it is the one
 * view whose listener must be removed later.
 */
package co.lanvevio.lanvevio.ui.login.reset_password;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  /**
   * Kept only so unbind() can detach the click listener from it.
   */
  private View tvResetView;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    View view;
    // The description names both the field and the method for ButterKnife's error if tv_reset is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'reset'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    target.pbResetSmall = Utils.findRequiredViewAsType(source, R.id.progress_bar_reset_small, "field 'pbResetSmall'", ProgressBar.class);
    target.layoutResetPassword = Utils.findRequiredViewAsType(source, R.id.layout_reset_password, "field 'layoutResetPassword'", LinearLayout.class);
    target.tvResetExpired = Utils.findRequiredViewAsType(source, R.id.tv_reset_pass_expired, "field 'tvResetExpired'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind() fails because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.tvReset = null;
    target.pbResetSmall = null;
    target.layoutResetPassword = null;
    target.tvResetExpired = null;

    // Removing the listener takes the anonymous listener, which captures the activity, off the
    // view.
    tvResetView.setOnClickListener(null);
    tvResetView = null;
  }
}
