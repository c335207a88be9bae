/*
 * Shows the app menu: a version label, a sound switch, an account entry, and links to pod setup, a
 * website, the legal screen and a walkthrough. The account entry's look and action depend on the
 * auth state. The view model supplies the auth state and the user as LiveData. updatePodState
 * switches between the avatar layout and the login icon, and updateUser fills the avatar with a
 * photo or with initials. signOut reads the same auth state to decide where a tap leads, and the
 * sound switch reads and writes its setting through the view model.
 */
package co.lanvevio.lanvevio.ui.menu;

import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.data.User;
import co.lanvevio.lanvevio.data.AuthRepository;
import co.lanvevio.lanvevio.ui.base.BaseFragment;
import co.lanvevio.lanvevio.ui.login.LoginActivity;
import co.lanvevio.lanvevio.ui.profile.ProfileActivity;
import app.lifecycle.ViewModelFactory;
import co.lanvevio.lanvevio.ui.views.AvatarOptions;
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.WalkthroughGetToKnowYourPodsActivity;

import com.bumptech.glide.Glide;

import java.util.Locale;

public class MenuFragment extends BaseFragment {

  private static final String TAG = "MenuFragment";
  @javax.inject.Inject ViewModelFactory viewModelFactory;
  @BindView(R.id.switch_sound) Switch soundSwitch;
  @BindView(R.id.tv_version) TextView tvVersion;
  @BindView(R.id.iv_login) ImageView ivLogin;
  @BindView(R.id.iv_profile) ImageView ivProfile;
  @BindView(R.id.initials_tv) TextView tvInitials;
  @BindView(R.id.layout_user_image) View layoutUser;
  @BindView(R.id.tv_out) TextView tvLogInOrOut;
  @BindView(R.id.tv_walkthrough) TextView tvWalkthrough;
  private MenuFragmentViewModel viewModel;

  public static MenuFragment newInstance() {
    return new MenuFragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must precede the provider call, which uses viewModelFactory.
    App.getComponent().inject(this);
    viewModel = new ViewModelProvider(this, viewModelFactory).get(MenuFragmentViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
    ButterKnife.bind(this, rootView);

    // version stays null if the package lookup fails. The label then falls back to the app name
    // instead of a version.
    String version = null;
    try {
      version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if (version != null) {
      // The version name is placed into the version_format string. Locale.US keeps formatting the
      // same on every device locale.
      tvVersion.setText(String.format(Locale.US, getResources().getString(R.string.version_format), version));
    } else {
      tvVersion.setText(R.string.app_name);
    }

    // The checked-change listener is already attached by bind. If the stored value is true, this
    // call also fires onSoundCheckedChange and writes the same value back.
    soundSwitch.setChecked(viewModel.isSoundEnabled());

    // Pod state is observed with the view lifecycle owner, so callbacks stop when the view is
    // destroyed.
    viewModel.getPodState().observe(getViewLifecycleOwner(), this::updatePodState);
    viewModel.getUser().observe(this, this::updateUser);

    return rootView;
  }

  /**
   * State 1 shows the avatar layout, hides the profile icon and labels the entry "Profile". States
   * 2 and 3 do the reverse and label it "Login". Any other code leaves the views as they are, and
   * a null result is ignored.
   */
  private void updatePodState(AuthRepository.AuthResult authResult) {
    if (authResult == null) return;
    switch (authResult.getState()) {
      case 1:
        layoutUser.setVisibility(View.VISIBLE);
        ivProfile.setVisibility(View.GONE);
        tvLogInOrOut.setText("Profile");
        User firebaseUser = viewModel.getUser().getValue();
        break;

      case 2:
      case 3:
        layoutUser.setVisibility(View.GONE);
        ivProfile.setVisibility(View.VISIBLE);
        tvLogInOrOut.setText("Login");
        break;
    }
  }

  /**
   * A user with a non-empty photo URL gets the image loaded into ivLogin. Otherwise the initials
   * text is shown, for example when the URL is empty or null. INVISIBLE, not GONE, keeps both
   * views' space in the layout, so switching does not shift it.
   */
  private void updateUser(User user) {
    if (user == null) return;
    if (!TextUtils.isEmpty(user.getPhotoUrl())) {
      ivLogin.setVisibility(View.VISIBLE);
      tvInitials.setVisibility(View.INVISIBLE);

      Glide.with(ivLogin)
          .load(user.getPhotoUrl())
          .apply(AvatarOptions.PHOTO_OPTIONS)
          .into(ivLogin);
    } else {
      ivLogin.setVisibility(View.INVISIBLE);
      tvInitials.setVisibility(View.VISIBLE);
      tvInitials.setText(user.getInitials());
    }
  }

  @OnClick void settings() {
    // The pod settings row and the legal screen both go through the host activity's navigation
    // methods.
    getBaseActivity().openPodsSetup();
  }

  @OnClick void website() {
    timber.log.Timber.i("%s, Going to Lumina website", TAG);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("http://www.lumina.example"));
    startActivity(intent);
  }

  @OnClick void terms() {
    timber.log.Timber.i("%s, Going to legal page", TAG);
    getBaseActivity().openLegal();
  }

  /**
   * Uses the same state codes as updatePodState. State 1 opens the profile; 2 and 3 sign out (so
   * a guest is no longer signed in) and open the login screen. It does nothing when no state has
   * been set yet.
   */
  @OnClick void signOut() {
    AuthRepository.AuthResult authResult = viewModel.getPodState().getValue();
    if (authResult == null) return;
    switch (authResult.getState()) {
      case 1:
        // No activity means the fragment is detached, so there is no context to start the profile
        // screen from.
        if (getActivity() == null) return;
        startActivity(new Intent(getActivity(), ProfileActivity.class));
        break;
      case 2:
      case 3:
        // Logs out before opening the login screen, so the login screen starts from a logged-out
        // repository.
        viewModel.logOut();
        startActivity(new Intent(getContext(), LoginActivity.class));
        break;
    }
  }

  @OnClick void walkthrough() {
    startActivity(new Intent(getContext(), WalkthroughGetToKnowYourPodsActivity.class));
  }

  /**
   * Fires on user toggles and on the programmatic setChecked in onCreateView. Each one writes the
   * value through to preferences.
   */
  @OnCheckedChanged void onSoundCheckedChange(CompoundButton switch_, boolean isChecked) {
    viewModel.setSoundEnabled(isChecked);
  }
}
