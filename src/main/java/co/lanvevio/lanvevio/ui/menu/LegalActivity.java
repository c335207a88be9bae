/*
 * Shows the legal menu screen. It has a toolbar titled with the legal string, a pod status view
 * kept in step with the view model's pod stream, and three entries. Each entry opens a
 * LinkFragment whose headline, body text and link come from string resources. The fragments are
 * added to the full-screen container and put on the back stack, so Back removes them one at a
 * time.
 */
package co.lanvevio.lanvevio.ui.menu;

import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ble.BleManager;
import co.lanvevio.lanvevio.ui.base.BaseActivity;
import app.lifecycle.ViewModelFactory;
import co.lanvevio.lanvevio.ui.views.TopPodView;

public class LegalActivity extends BaseActivity {

  @Inject
  ViewModelFactory viewModelFactory;

  @BindView(R.id.top_pod_view) protected TopPodView topPodView;
  @BindView(R.id.tv_toolbar) protected TextView tvToolbar;
  @BindView(R.id.iv_back_toolbar) protected View toolbarBack;
  private LegalActivityViewModel viewModel;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_legal);
    // Injection must come before the ViewModelProvider call, because viewModelFactory is only
    // filled in here.
    App.getComponent().inject(this);

    viewModel = new ViewModelProvider(this, viewModelFactory).get(LegalActivityViewModel.class);
    // Binding has to follow setContentView, because the lookups search the inflated layout. The
    // toolbar text and back button set below depend on it.
    ButterKnife.bind(this);

    tvToolbar.setText(R.string.legal);
    toolbarBack.setVisibility(View.VISIBLE);

    // The observer is tied to the activity's lifecycle, so the pod view is only updated while the
    // screen is active.
    viewModel.getPods().observe(this, this::updatePod);
  }

  private void updatePod(BleManager.BlePod blePod) {
    topPodView.bindPod(blePod);
  }

  @OnClick void terms() {
    LinkFragment fragment =
        LinkFragment.newInstance(new LinkFragment.LinkArgs(getString(R.string.terms_of_use),
            getString(R.string.terms_of_use_text), getString(R.string.terms_of_use_link)));
    // add keeps this screen beneath the fragment, and the back-stack entry lets Back or the
    // fragment's back button pop it off again.
    getSupportFragmentManager().beginTransaction().add(R.id.fullscreen_fragment_container, fragment).addToBackStack((String) null).commit();
  }

  @OnClick void warranty() {
    LinkFragment fragment = LinkFragment.newInstance(new LinkFragment.LinkArgs(
        getString(R.string.warranty), getString(R.string.warranty_text),
        getString(R.string.warranty_link)));
    getSupportFragmentManager().beginTransaction().add(R.id.fullscreen_fragment_container, fragment).addToBackStack((String) null).commit();
  }

  @OnClick void privacy() {
    LinkFragment fragment = LinkFragment.newInstance(new LinkFragment.LinkArgs(
        getString(R.string.privacy_policy), getString(R.string.privacy_policy_text),
        getString(R.string.privacy_policy_link)));
    getSupportFragmentManager().beginTransaction().add(R.id.fullscreen_fragment_container, fragment).addToBackStack((String) null).commit();
  }

  /**
   * Reached by tapping the top pod view.
   */
  @OnClick void podsSetup() {
    openPodsSetup();
  }

  @OnClick void back() {
    finish();
  }
}
