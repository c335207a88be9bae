package co.lanvevio.lanvevio.ui.prepare_activity.create

import app.activity2.ActivityItem
import android.os.Bundle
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
        openActivitySettings(activity.properties.id, activity.type, selected, null, "create")
    }

    override fun onEngineSelected(
        engineKey: String,
        shouldNavigate: Boolean,
    ) {
        if (shouldNavigate) {
            replaceFragment(R.id.fragmentContainer, CreateActivityFragment.create(engineKey))
        }
    }

    override fun onDismiss() {
        // Needs at least one attached fragment, since last() throws on an empty list; onCreate
        // adds one.
        val last: Fragment = supportFragmentManager.fragments.last()
        // A not-ready EngineReadyCheck swallows the dismiss; any other top fragment goes back.
        if (last is EngineReadyCheck) {
            val isReady: Boolean = last.isReady
            if (isReady) {
                // super, not this.onBackPressed, which would re-enter onDismiss and loop.
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onBackPressed() {
        // System back obeys the same readiness gate as an explicit dismiss.
        onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentContainerBinding2.inflate(layoutInflater)
        val rootView = binding?.root
        if (rootView != null) {
            setContentView(rootView)
        } else {
            finish()
        }
        AppUtils.setLightStatusBarForActivity(this)

        addFragment(R.id.fragmentContainer, CreateActivityFragment2.create(), false)

    }
}
