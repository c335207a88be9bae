/*
 * Shows PreferencesFragment inside a fragment container; back press and the onClose callback both
 * just finish the activity.
 */
package co.lanvevio.lanvevio.ui.preferences;

import app.gating.AppUtils;

import app.ui.binding.FragmentContainerBinding4;

import android.os.Bundle;

import co.lanvevio.lanvevio.R;

import app.navigation.NavigationKt;

import prefs.PreferencesCallbacks;

public final class UserPreferencesActivity extends PreferencesBaseActivity implements PreferencesCallbacks {
    private FragmentContainerBinding4 binding;

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point the base class has already injected this
        // activity.
        FragmentContainerBinding4 inflate = FragmentContainerBinding4.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate != null ? inflate.getRoot() : null);
        AppUtils.setLightStatusBarForActivity(this);
        NavigationKt.replaceFragment(this, R.id.fragment_container, PreferencesFragment.Companion.newInstance(), false, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the binding once destroyed, so the activity no longer holds the inflated views.
        this.binding = null;
    }
}
