/*
 * Hosts the academy screen: it loads the bundled academy JSON into the shared view model and shows
 * the pager fragment. The fragment reports item clicks and the header close back here through
 * AcademyListener. A click starts the playback activity with request code 1 and the item's stored
 * position, and the position that comes back is saved into the view model. On each resume, a
 * pending deep link can pick a tab and open one of its items.
 */
package co.lanvevio.lanvevio.ui.academy

import app.academy.AcademyItem
import app.academy.AcademyListener
import app.academy.AcademyViewModel
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import co.lanvevio.lanvevio.R
import app.activity.DeepLink
import app.navigation.replaceFragment
import app.navigation.showMessageDialog
import app.gating.AppUtils
import app.gating.DeviceUtils

class AcademyActivity : BaseAcademyActivity(), AcademyListener {

    private var pagerFragment: AcademyPagerFragment? = null

    private val viewModel: AcademyViewModel by viewModels()

    override fun onFinished() {
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onItemClick(view: View?, item: AcademyItem?) {
        // When offline, only a dialog is shown and no playback starts.
        val isConnected: Boolean = DeviceUtils.isConnected(this)
        if (!isConnected) {
            val message: String = getString(R.string.academy_message_not_connected)
            showMessageDialog(message)
            return
        }
        val intent: Intent = Intent(this, AcademyVideoPlaybackActivity::class.java)
        // The position is looked up by itemId, so the player seeks to wherever the last result for
        // this item left off.
        intent.putExtra("extra_item_playback_location", viewModel.getProgress(item?.itemId))
        intent.putExtra("extra_academy_item", item)
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Progress is updated only by a RESULT_OK answer to request 1 that carries an AcademyItem;
        // a missing position extra counts as 0.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode != 1) {
            return
        }
        if (data == null) {
            return
        }
        val item: AcademyItem? = data.getParcelableExtra<Parcelable>("extra_academy_item") as? AcademyItem
        if (item == null) {
            return
        }
        val playbackLocation: Long = data.getLongExtra("extra_item_playback_location", 0L)
        viewModel.setProgress(item, playbackLocation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.setLightStatusBarForActivity(this)
        setContentView(R.layout.activity_container)
        // The asset must be readable, because the !! throws on a null read before the fragment is
        // added.
        val json: String = DeviceUtils.readAssetText(applicationContext, "Academy.json")!!
        viewModel.loadAcademyData(json)
        pagerFragment = AcademyPagerFragment.newInstance()
        replaceFragment(R.id.fragment_container, pagerFragment!!)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from playback, so the deep link is
        // checked again each time.
        handleDeepLink()
    }

    private fun handleDeepLink() {
        val deepLink: DeepLink? = viewModel.getDeepLink()
        if (deepLink == null) {
            return
        }
        val key: String? = deepLink.content?.key
        // Each known key selects the same tab and section index; for example, light_logics selects
        // tab 1 and searches section 1, and any other key does nothing.
        if (key == "the_app") {
            selectTab(0)
            openItemById(deepLink.content?.value, 0)
        } else if (key == "light_logics") {
            selectTab(1)
            openItemById(deepLink.content?.value, 1)
        }
    }

    private fun openItemById(id: String?, sectionIndex: Int) {
        if (id != null) {
            // This throws if there is no section at this index. Items are matched by their type
            // field, not by itemId, and the first match is opened through the normal click path.
            val itemList = viewModel.getSections().get(sectionIndex)
            val item = itemList.firstOrNull { x -> x.type == id }
            item?.run {
                onItemClick(null, item)
            }
        }
        // User data is refreshed even when no id or no matching item was found.
        viewModel.refreshUserData()
    }

    private fun selectTab(index: Int) {
        val fragment = pagerFragment
        fragment?.setPage(index)
    }

    companion object
}
