/*
 * Hosts the create flow in one container: it starts on CreateActivityFragment2, swaps to
 * CreateActivityFragment when an engine is picked with navigation requested, and launches
 * RunningActivity once an activity is chosen. Both the toolbar back action and the system back
 * press go through onDismiss, which holds the screen while the newest fragment is an
 * EngineReadyCheck that reports not ready.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create

import app.activity2.ActivityItem
import android.content.Intent
import android.os.Bundle
import co.lanvevio.lanvevio.ui.during_activity.RunningActivity
import androidx.fragment.app.Fragment
import co.lanvevio.lanvevio.R
import app.ui.binding.FragmentContainerBinding2
import app.gating.AppUtils
import app.navigation.addFragment
import app.navigation.replaceFragment

internal class CreateActivityActivity : CreateBaseActivity(), CreateActivityFragment.CreateActivityListener,
    CreateActivityFragment2.CreateActivityListener {
    private var binding: FragmentContainerBinding2? = null

    public override fun onSelectionChanged(
        activity: ActivityItem,
        selected: Boolean,
    ) {
        // The activity was made ready to run by the settings pages; selected asks for the
        // countdown instead of waiting for a hit.
        startActivity(
            Intent(this, RunningActivity::class.java)
                .putExtra("activity_key", activity.properties.id)
                .putExtra("key_type", activity.type)
                .putExtra("key_start_on_hit", !selected)
                .putExtra("source", "create")
        )
    }

    override fun onBackClicked() = onDismiss()

    override fun onEngineSelected(
        engineKey: String,
        shouldNavigate: Boolean,
    ) {
        // With shouldNavigate false nothing changes here.
        if (shouldNavigate) {
            replaceFragment(R.id.container, CreateActivityFragment.newInstance(engineKey))
        }
    }

    override fun onDismiss() {
        // The last entry of the manager's fragment list is treated as the screen on top.
        val last: Fragment = supportFragmentManager.fragments.last()
        if (last is EngineReadyCheck) {
            val isReady: Boolean = last.isReady
            // Not ready means back is swallowed: super.onBackPressed is skipped and the activity
            // stays.
            if (isReady) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onBackPressed() {
        onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentContainerBinding2.inflate(layoutInflater)
        val rootView = binding?.rootView
        // Without a root view there is nothing to show, so the activity finishes.
        if (rootView != null) {
            setContentView(rootView)
        } else {
            finish()
        }
        AppUtils.setLightStatusBarForActivity(this)

        addFragment(R.id.container, CreateActivityFragment2.newInstance(), false)

    }
}
