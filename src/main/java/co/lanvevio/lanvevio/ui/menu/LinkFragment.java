/*
 * Shows one legal document. newInstance packs a headline, body text and link into the fragment's
 * argument bundle. onCreate unpacks them into a LinkArgs and obtains a pod-observing view model,
 * and onCreateView fills the toolbar, body and link views from those values. Tapping the link
 * opens it with an ACTION_VIEW intent, tapping the pod view opens pod setup through the host
 * activity, and back pops the fragment manager's back stack.
 */
package co.lanvevio.lanvevio.ui.menu;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ble.BleManager;
import co.lanvevio.lanvevio.ui.base.BaseFragment;
import co.lanvevio.lanvevio.ui.views.TopPodView;

public class LinkFragment extends BaseFragment {

  /**
   * newInstance and onCreate must use the same three keys. Renaming one without the other makes
   * onCreate read null.
   */
  private static final String KEY_HEADLINE = "args_key_headline";
  private static final String KEY_TEXT = "args_key_text";
  private static final String KEY_LINK = "args_key_link";
  @Inject
  ViewModelProvider.Factory viewModelFactory;
  @BindView(R.id.iv_back_toolbar) View toolbarBack;
  @BindView(R.id.tv_toolbar) TextView tvToolbar;
  @BindView(R.id.tv_link) TextView tvLink;
  @BindView(R.id.tv_text_link) TextView tvText;
  @BindView(R.id.top_pod_view) TopPodView topPodView;
  private LinkArgs args;
  private LinkFragmentViewModel viewModel;

  /**
   * Values go into the arguments bundle rather than fields, so the platform can restore them if
   * the fragment is recreated.
   */
  public static LinkFragment newInstance(LinkArgs args) {
    LinkFragment fragment = new LinkFragment();
    Bundle bundle = new Bundle();
    bundle.putString(KEY_HEADLINE, args.headline);
    bundle.putString(KEY_TEXT, args.text);
    bundle.putString(KEY_LINK, args.link);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assumes the fragment was built through newInstance. Without arguments, getArguments returns
    // null and the next line fails.
    Bundle bundle = getArguments();
    args = new LinkArgs(bundle.getString(KEY_HEADLINE), bundle.getString(KEY_TEXT),
        bundle.getString(KEY_LINK));

    // Injection has to happen before the provider call, which needs viewModelFactory.
    App.getComponent().inject(this);
    viewModel = new ViewModelProvider(this, viewModelFactory).get(LinkFragmentViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_link, container, false);
    ButterKnife.bind(this, rootView);

    // args was filled in onCreate, which runs before onCreateView.
    tvToolbar.setText(args.headline);
    toolbarBack.setVisibility(View.VISIBLE);
    tvText.setText(args.text);
    tvLink.setText(args.link);

    return rootView;
  }

  private void updatePod(BleManager.BlePod blePod) {
    topPodView.bindPod(blePod);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // Observing with the view lifecycle owner stops updates once the view is destroyed. This keeps
    // updatePod away from views that unbind has nulled.
    viewModel.getPods().observe(getViewLifecycleOwner(), this::updatePod);
  }

  @OnClick void termsLink() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // Opens whatever URI the link string parses to, in an app chosen by the system.
    intent.setData(Uri.parse(args.link));
    startActivity(intent);
  }

  @OnClick void podsSetup() {
    getBaseActivity().openPodsSetup();
  }

  @OnClick void back() {
    // getFragmentManager returns null once the fragment is detached, so a late tap then does
    // nothing.
    if(getFragmentManager() != null) {
      getFragmentManager().popBackStack();
    }
  }

  /**
   * Plain holder for the three strings that travel through the arguments bundle. headline is
   * package-private, while text and link are public.
   */
  public static class LinkArgs {
    public String text;
    public String link;
    String headline;

    LinkArgs(String headline, String text, String link) {
      this.headline = headline;
      this.text = text;
      this.link = link;
    }
  }
}
