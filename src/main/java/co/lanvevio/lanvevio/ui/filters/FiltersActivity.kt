/*
 * Hosts the filters screen. It reads a serialized FiltersHelper, an optional search phrase and a
 * see-all type from the launching intent, and shows a FiltersFragment built from them. The
 * fragment reports back through FiltersResultListener. Applying filters returns the helper and an
 * expected result count to the caller, while a close request just finishes.
 */
package co.lanvevio.lanvevio.ui.filters

import app.gating.AppUtils
import app.navigation.ViewUtils
import app.navigation.replaceFragment
import app.ui.binding.FragmentHostBinding
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPSeeAllType

class FiltersActivity : BaseActivity(), FiltersResultListener {

    private var binding: FragmentHostBinding? = null
    private var filtersHelper: FiltersHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentHostBinding.inflate(layoutInflater)
        // Without a root view there is nothing to show, so the activity finishes.
        binding?.root?.let { setContentView(it) } ?: finish()
        AppUtils.setTransparentStatusBar(this)
        AppUtils.setNavigationBarColor(window, R.color.background_1)
        filtersHelper = intent.getSerializableExtra("filters_helper_key") as FiltersHelper
        showFilterFragment()
    }

    private fun showFilterFragment() {
        // With no helper there is nothing to filter, so the activity finishes instead of adding
        // the fragment.
        filtersHelper?.let {
            val searchPhrase = intent?.extras?.get("search_phrase_key") as String?
            val type = intent?.extras?.getSerializable("filters_see_all_type") as BPSeeAllType?
            replaceFragment(
                containerViewId = R.id.container_fragment,
                fragment = FiltersFragment.newInstance(it, searchPhrase, type)
            )
        } ?: finish()
    }

    override fun onBackPressed() {
        // Back is routed to the first child fragment of the first hosted fragment. A
        // BackHandlerFragment with a listener handles it itself; otherwise the child back stack is
        // popped. The activity finishes only when either fragment is missing.
        val navHostFragment = supportFragmentManager.fragments.firstOrNull()

        val fragment = navHostFragment?.childFragmentManager?.fragments?.firstOrNull()
        if (navHostFragment != null && fragment != null) {
            if (fragment is BackHandlerFragment) {
                fragment.listener?.let {
                    it.handleBackPressed()
                    return
                }
                navHostFragment.childFragmentManager.popBackStack()
            } else {
                navHostFragment.childFragmentManager.popBackStack()
            }
        } else {
            finish()
        }
    }

    override fun onCloseRequested() {
        finish()
    }

    override fun onFiltersApplied(filtersHelper: FiltersHelper, integer: Int?) {
        val intent = Intent()
        intent.putExtra("filters_helper_key", filtersHelper)
        intent.putExtra("expected_result_count_key", integer)
        // The caller gets the updated helper and the count as extras under result code 1678.
        setResult(1678, intent)
        finish()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.let {
                ViewUtils.hideKeyboardOnOutsideTouch(it, ev)
            }

        }
        // Super is always called, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev)
    }

}
