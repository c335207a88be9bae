/*
 * Connects ForgotPasswordFragment's annotated fields and click methods to the views of an inflated
 * layout, and undoes that on unbind. The constructor finds each view by id, casts it to its
 * field's type, and attaches debouncing click listeners that call send and login. unbind clears
 * the fields and both listeners, and can run only once; a second call throws.
 */
package co.lanvevio.lanvevio.ui.login;

import com.google.android.material.textfield.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import co.lanvevio.lanvevio.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ForgotPasswordFragment target;

  /**
   * Kept only so unbind can detach the click listener; tv_send is both a bound field and a click
   * target.
   */
  private View viewSend;

  /**
   * Holds the back view solely for removing its listener in unbind.
   */
  private View viewBack;

  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target,
                                            View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view has another type, so the
    // layout and these fields must stay in step.
    target.etEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tvEmailWarning = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_email_warning, "field 'tvEmailWarning'", TextView.class);
    target.tilEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'tilEmail'", TextInputLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'send'");
    target.tvSend = butterknife.internal.Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewSend = view;
    // The debouncing listener drops clicks that come right after one it has just handled, so a
    // quick double tap does not call send twice in a row.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
    target.tvResetSent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_reset_pass_sent, "field 'tvResetSent'", TextView.class);
    target.flProgressBarBackground = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fl_pb_background, "field 'flProgressBarBackground'", FrameLayout.class);
    // iv_back has no field; only its click is bound, to login, which pops the back stack.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_back, "method 'login'");
    viewBack = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // The target is checked and nulled before anything else, so any later call hits this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.tvEmailWarning = null;
    target.tilEmail = null;
    target.tvSend = null;
    target.tvResetSent = null;
    target.flProgressBarBackground = null;

    // Listeners are removed as well as references, since the views may outlive this binding.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
