/*
 * Shows two participant lists, one per ParticipantType, as ViewPager2 pages that a
 * TabLayoutMediator ties to a TabLayout, with swiping turned off so only tab taps change the page.
 * Page scroll callbacks keep participantType matched to the visible page and update the app bar
 * icon. The add button reads that field to build an ADD model, which it launches through a result
 * launcher. An OK result carrying a pid and a participant type selects the matching tab. The
 * button's blocked status shows or hides the lock icon, and every later binding access is a
 * null-safe no-op once onDestroy clears it.
 */
package co.lanvevio.lanvevio

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import co.lanvevio.lanvevio.ui.manage_players.ManageParticipantsFragment
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditMode
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditParticipantActivity
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditParticipantModel
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ActivityManageParticipantsBinding
import extensions.hide
import extensions.show
import participants.ManageParticipantsView
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import util.WindowInsetsHelper

class ManageParticipantsActivity: BaseActivity(), ManageParticipantsView {

    private var binding: ActivityManageParticipantsBinding? = null
    /**
     * Default before any page callback runs; the add action and the analytics call both read
     * whatever value onPageScrolled last wrote here.
     */
    private var participantType = ParticipantType.PLAYER

    /**
     * Created as a property initializer so that registration happens before the activity reaches
     * STARTED, which the Activity Result API requires.
     */
    private val addParticipantLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->

            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            val data = result.data ?: return@registerForActivityResult

            // Only the presence of the pid is checked; a result without it leaves the selected tab
            // unchanged.
            data.getStringExtra("result_pid") ?: return@registerForActivityResult
            // This local shadows the field. The field changes only afterwards, when selecting the
            // tab moves the pager and onPageScrolled fires.
            val participantType = data.getSerializableExtra("result_participant_type") as? ParticipantType ?: return@registerForActivityResult

            // getTabAt returns null for an index outside the tab count, so an unexpected type is
            // ignored.
            binding?.tabLayout?.getTabAt(participantType.index)?.let { tab ->
                binding?.tabLayout?.selectTab(tab)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManageParticipantsBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        WindowInsetsHelper.applyEdgeToEdge(this)

        binding?.viewPager?.apply {
            // Swipes are disabled, so the page changes only through a tab selection.
            isUserInputEnabled = false
            adapter = object : FragmentStateAdapter(this@ManageParticipantsActivity) {
                // Both pages and their tab labels go through ParticipantType.fromIndex on the same
                // position, so each tab's label matches its fragment.
                override fun getItemCount(): Int = 2

                override fun createFragment(position: Int): Fragment {
                    val participantType = ParticipantType.fromIndex(position)
                    return ManageParticipantsFragment.Companion.newInstance(participantType)
                }
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // While a transition is running, position is the leftmost visible page.
                    // Scrolling from page 0 to page 1 keeps reporting 0 until the offset reaches
                    // page 1, so the icon switches only at the end of that scroll.
                    participantType = ParticipantType.fromIndex(position)
                    binding?.appBar?.participantIcon?.setImageResource(participantType.iconRes)
                }
            })

            // attach() throws if the pager has no adapter yet, so this must stay after the adapter
            // assignment above.
            binding?.tabLayout?.let { tabLayout ->
                TabLayoutMediator(
                    tabLayout,
                    this
                ) { tab, position ->
                    configureTab(tab, position)
                }.attach()
            }
        }

        setupAppBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released so the view hierarchy is not held after destruction; the null-safe calls
        // elsewhere then do nothing.
        binding = null
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(ParticipantType.fromIndex(position).labelRes)
    }

    private fun setupAppBar() {
        binding?.appBar?.apply {
            titleView.setText(R.string.manage_players)

            backButton.setOnClickListener { onBackClicked(this@ManageParticipantsActivity, it) }

            topPodView.hide()
            actionsContainer.show()
            topIcon.hide()

            participantIcon.setImageResource(participantType.iconRes)

            addPlayerButton.apply {
                // Set before the lifecycle owner, because the button's plan observer and its click
                // handling both return early while featureType is null.
                featureType = BPMembershipFeatureType.managePlayer
                setLifecycleOwner(this@ManageParticipantsActivity)
                setOnClickListener { onAddPlayerClicked(this@ManageParticipantsActivity, it) }
                // Each blocked-status change shows or hides the lock icon.
                blockedStatusLiveData.observe(this@ManageParticipantsActivity) {
                    if (it) binding?.appBar?.lockIcon?.show() else binding?.appBar?.lockIcon?.hide()
                }
            }
        }
    }

    private fun onBackClicked(activity: ManageParticipantsActivity, view: View) {
        activity.closeScreen()
    }

    private fun onAddPlayerClicked(activity: ManageParticipantsActivity, view: View) {
        activity.openAddParticipant()
        // Logs the type of the page shown when the button is tapped.
        AnalyticsTracker.logManageAction("manage_players", mode = activity.participantType)
    }

    override fun openAddEditParticipant(model: AddEditParticipantModel) {
        AddEditParticipantActivity.start(this, model = model)
    }

    override fun closeScreen() {
        this.finish()
    }

    // region Helper Methods
    private fun openAddParticipant() {
        // Uses the result launcher instead of AddEditParticipantActivity.start, so only additions
        // report back and can select a tab.
        Intent(this, AddEditParticipantActivity::class.java).apply {
            putExtra("extra_model", AddEditParticipantModel(
                mode = AddEditMode.ADD,
                type = participantType
            ))
        }.apply {
            addParticipantLauncher.launch(this)
        }
    }
    //endregion
}
