/*
 * Wires fragment_menu's views to MenuFragment. It stores eight views in the fragment's fields: the
 * version label, sound switch, account label, walkthrough label, avatar image, profile icon,
 * initials text and user layout. It also attaches handlers: a checked-change listener on the
 * switch, and click listeners on the account label, walkthrough, pod settings, website and legal
 * rows. unbind nulls the eight fields and removes all six listeners, and a second call throws.
 */
package co.lanvevio.lanvevio.ui.menu;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  /**
   * These six fields keep the views that carry listeners, so unbind can remove those listeners.
   */
  private View viewSoundSwitch;

  private View viewOut;

  private View viewWalkthrough;

  private View viewSettings;

  private View viewWebsite;

  private View viewLegal;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    View view;
    // The version label has no handler, so it is found and cast in one call.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_sound, "field 'soundSwitch' and method 'onSoundCheckedChange'");
    target.soundSwitch = Utils.castView(view, R.id.switch_sound, "field 'soundSwitch'", Switch.class);
    // The switch gets a plain checked-change listener with no debouncing, so every change reaches
    // the fragment, including ones made with setChecked.
    viewSoundSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onSoundCheckedChange(button, isChecked);
      }
    });
    // The account label is both updated by updatePodState and tapped to run signOut.
    view = Utils.findRequiredView(source, R.id.tv_out, "field 'tvLogInOrOut' and method 'signOut'");
    target.tvLogInOrOut = Utils.castView(view, R.id.tv_out, "field 'tvLogInOrOut'", TextView.class);
    viewOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_walkthrough, "field 'tvWalkthrough' and method 'walkthrough'");
    target.tvWalkthrough = Utils.castView(view, R.id.tv_walkthrough, "field 'tvWalkthrough'", TextView.class);
    viewWalkthrough = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.walkthrough();
      }
    });
    // These four views are only shown, hidden or filled, so none gets a listener.
    target.ivLogin = Utils.findRequiredViewAsType(source, R.id.iv_login, "field 'ivLogin'", ImageView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    target.tvInitials = Utils.findRequiredViewAsType(source, R.id.initials_tv, "field 'tvInitials'", TextView.class);
    // The user layout is kept as a plain View and only has its visibility changed.
    target.layoutUser = Utils.findRequiredView(source, R.id.layout_user_image, "field 'layoutUser'");
    // The pod settings, website and legal rows are pure tap targets with no field in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_pod_settings, "method 'settings'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settings();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bp_website, "method 'website'");
    viewWebsite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.website();
      }
    });
    // The legal row calls the fragment method named terms, which opens the legal screen.
    view = Utils.findRequiredView(source, R.id.tv_legal, "method 'terms'");
    viewLegal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.terms();
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than repeat the cleanup.
    this.target = null;

    target.tvVersion = null;
    target.soundSwitch = null;
    target.tvLogInOrOut = null;
    target.tvWalkthrough = null;
    target.ivLogin = null;
    target.ivProfile = null;
    target.tvInitials = null;
    target.layoutUser = null;

    ((CompoundButton) viewSoundSwitch).setOnCheckedChangeListener(null);
    viewSoundSwitch = null;
    // Each click listener captures target, so removing it lets the fragment be released.
    viewOut.setOnClickListener(null);
    viewOut = null;
    viewWalkthrough.setOnClickListener(null);
    viewWalkthrough = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewWebsite.setOnClickListener(null);
    viewWebsite = null;
    viewLegal.setOnClickListener(null);
    viewLegal = null;
  }
}
