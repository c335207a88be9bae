/*
 * Password-reset screen: the user types an email, each edit goes to LoginViewModel for a format
 * check, and the answer enables or disables the send button. Pressing send hides the keyboard,
 * asks the view model to send a reset for the typed text and shows a progress overlay. The view
 * model then publishes an integer status, which this fragment turns into a sent message, a
 * snackbar or an inline warning while hiding the overlay. The back control pops the fragment off
 * its manager's back stack.
 */
package co.lanvevio.lanvevio.ui.login;

import androidx.lifecycle.ViewModelProvider;
import android.content.res.ColorStateList;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import androidx.core.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.utils.DimensionUtils;
import co.lanvevio.lanvevio.ui.Events;
import app.lifecycle.ViewModelFactory;

public class ForgotPasswordFragment extends Fragment {
  @Inject ViewModelFactory viewModelFactory;
  private LoginViewModel viewModel;
  @BindView(R.id.tv_email_warning) TextView tvEmailWarning;
  @BindView(R.id.et_email) EditText etEmail;
  @BindView(R.id.input_layout_email) TextInputLayout tilEmail;
  @BindView(R.id.tv_send) TextView tvSend;
  @BindView(R.id.tv_reset_pass_sent) TextView tvResetSent;
  @BindView(R.id.fl_pb_background) FrameLayout flProgressBarBackground;

  /**
   * Public no-argument constructor, as the framework needs to recreate the fragment; newInstance
   * adds no arguments either.
   */
  public ForgotPasswordFragment() {
  }

  public static ForgotPasswordFragment newInstance() {
    return new ForgotPasswordFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    App.a().a(this);
    // viewModelFactory must be set by this point; with the fragment as owner, this LoginViewModel
    // is a separate instance from the one LoginActivity creates, so reset state stays apart from
    // the login form.
    viewModel = new ViewModelProvider(this, viewModelFactory).get(LoginViewModel.class);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

    ButterKnife.bind(this, view);

    // Any edit first clears a warning left by an earlier failed reset, so the warning never
    // outlives the text it was about.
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
        // The result is not returned here; it arrives through the getEmailCheck observer
        // registered below.
        viewModel.checkEmailFormat(s);
      }
    });

    // Both observers are tied to the view lifecycle, so they are removed when the view is
    // destroyed and registered afresh when it is recreated from the back stack, rather than piling
    // up.
    viewModel.getEmailCheck().observe(getViewLifecycleOwner(), this::updateEmailState);
    viewModel.getNicknameStatus().observe(getViewLifecycleOwner(), this::updateResetStatus);

    return view;
  }

  /**
   * Null counts as false: text and underline turn greyish brown and send is disabled with the grey
   * background; only true enables send and switches both to the accent colour.
   */
  private void updateEmailState(Boolean freeEmail) {
    if (freeEmail == null || (!freeEmail)) {
      etEmail.setTextColor(getResources().getColor(R.color.greyish_brown));
      ViewCompat.setBackgroundTintList(etEmail, ColorStateList.valueOf(getResources().getColor(R.color.greyish_brown)));
      tvSend.setEnabled(false);
      tvSend.setBackgroundResource(R.drawable.rounded_rectangle_color_disabled_login_btn);

    } else {
      etEmail.setTextColor(getResources().getColor(R.color.colorAccent));
      ViewCompat.setBackgroundTintList(etEmail, ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
      tvSend.setEnabled(true);
      tvSend.setBackgroundResource(R.drawable.rounded_rectangle_color_accent_login_btn);
    }
  }

  /**
   * Status 0 replaces the form with the sent message, 1 posts an error snackbar, and 2, 3 and 4
   * show the matching string in the warning line; each of these hides the progress overlay. Null
   * returns early and any other value changes nothing, so the overlay stays as it was.
   */
  private void updateResetStatus(Integer status) {
    if (status == null) return;

    switch (status) {
      case 0:
        flProgressBarBackground.setVisibility(View.INVISIBLE);
        tvResetSent.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.INVISIBLE);
        tilEmail.setVisibility(View.INVISIBLE);
        tvEmailWarning.setVisibility(View.INVISIBLE);
        break;
      case 1:
        flProgressBarBackground.setVisibility(View.INVISIBLE);
        // Posted on the default EventBus with the top-level coordinator layout id; whichever
        // subscriber handles SnackbarEvent shows it.
        EventBus.getDefault().post(new Events.SnackbarEvent(R.id.top_level_coordinator_layout, "Error, please try again"));
        break;
      case 2:
        flProgressBarBackground.setVisibility(View.INVISIBLE);
        tvEmailWarning.setText(getString(R.string.reset_password_email_invalid));
        tvEmailWarning.setVisibility(View.VISIBLE);
        break;
      case 3:
        flProgressBarBackground.setVisibility(View.INVISIBLE);
        tvEmailWarning.setText(getString(R.string.reset_password_user_disabled));
        tvEmailWarning.setVisibility(View.VISIBLE);
        break;
      case 4:
        flProgressBarBackground.setVisibility(View.INVISIBLE);
        tvEmailWarning.setText(getString(R.string.reset_password_email_not_found_warning));
        tvEmailWarning.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  /**
   * The keyboard is hidden only while attached to an activity; the untrimmed field text is sent,
   * and the overlay shown afterwards stays until a status from 0 to 4 arrives.
   */
  @OnClick void send() {
    if (getActivity() != null) {
      DimensionUtils.hideKeyboard(getActivity());
    }

    viewModel.sendPasswordReset(etEmail.getText().toString());
    flProgressBarBackground.setVisibility(View.VISIBLE);
  }

  /**
   * Pops the fragment manager's back stack, returning to the login form when this fragment was
   * added with addToBackStack, as LoginActivity.forgotPassword does.
   */
  @OnClick void login() {
    getFragmentManager().popBackStack();
  }
}
