/*
 * Shows participants in two tabbed pages, one ManagePlayersFragment per ParticipantType, and lets
 * the user add a participant of the type on screen. The page callback writes the visible type into
 * the ParticipantsViewModel, and the header icon, the add request and the analytics event all read
 * it from there. Adding goes through an activity-result launcher, and a successful result switches
 * to the tab of the added type. The header's blocking overlay, bound to the managePlayer feature,
 * receives the add clicks, and its blocked status drives the lock icon.
 */
package co.lanvevio.lanvevio.ui.manage_players

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AppAnalytics
import app.gating.AppUtils
import app.navigation.gone
import app.navigation.visible
import app.ui.binding.TabPagerBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditMode
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditParticipantActivity
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditParticipantArgs
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ManageParticipantsActivity : HiltManageParticipantsActivity(), ParticipantsHost {

    /**
     * Set in onCreate and cleared in onDestroy, so every use goes through safe calls.
     */
    private var binding: TabPagerBinding? = null

    private val viewModel: ParticipantsViewModel by viewModels()

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * is started; results are handled in handleAddResult.
     */
    private val addParticipantLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { it.handleAddResult() }

    override fun showParticipant(model: AddEditParticipantArgs) {
        AddEditParticipantActivity.launch(this, model)
    }

    override fun refresh() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        AppUtils.setLightStatusBarForActivity(this)

        binding?.pager?.apply {
            // Swiping is turned off, so pages change only when a tab is selected through the
            // mediator.
            isUserInputEnabled = false
            adapter = object : FragmentStateAdapter(this@ManageParticipantsActivity) {
                // Positions 0 and 1 are mapped through ParticipantType.fromValue, so each type's
                // value is also its page and tab index, which handleAddResult relies on.
                override fun getItemCount(): Int = 2
                override fun createFragment(position: Int): Fragment {
                    val type = ParticipantType.fromValue(position)
                    return ManagePlayersFragment.newInstance(type)
                }
            }

            // Keeps the selected participant type and the header icon in sync with the visible page.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // Position is the leftmost visible page, so while moving from page 0 to 1 the
                    // type stays that of page 0 until page 1 settles.
                    viewModel.selectedType = ParticipantType.fromValue(position)

                    binding?.header?.leftIcon?.setImageResource(viewModel.selectedType.iconRes)
                }
            })
            binding?.tabs?.let {
                TabLayoutMediator(it, this, ::setTabTitle).attach()
            }
        }

        setupAppBar()
    }

    private fun setupAppBar() {
        binding?.header?.apply {
            nameText.setText(R.string.participants)
            middleIcon.setOnClickListener { onBackClicked(it) }
            podView.gone()
            actionBar.visible()
            // The first icon comes from the type stored in the view model, and the page callback
            // updates it afterwards.
            leftIcon.setImageResource(viewModel.selectedType.iconRes)
            blockingOverlay.run {
                featureType = BPMembershipFeatureType.managePlayer
                lifecycleOwner = this@ManageParticipantsActivity
                setOnClickListener { onAddParticipantClicked(it) }
                blockedStatusLiveData.observe(this@ManageParticipantsActivity) {
                    // A null status counts as not blocked.
                    updateLockVisibility(it == true)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    // The right header icon is shown only while the blocked status is true.
    private fun updateLockVisibility(value: Boolean) {
        if (value) {
            binding?.header?.rightIcon?.visible()
        } else binding?.header?.rightIcon?.gone()
    }

    private fun onAddParticipantClicked(view: View) {
        launchAddParticipant()
        AppAnalytics.logAddParticipantClicked("manage_players", viewModel.selectedType)
    }

    private fun onBackClicked(view: View) {
        refresh()
    }

    private fun launchAddParticipant() {
        val intent = Intent(this, AddEditParticipantActivity::class.java)
        // The add screen receives ADD mode and the visible type under the extra_model key.
        intent.putExtra(
            "extra_model",
            AddEditParticipantArgs(
                type = AddEditMode.ADD,
                participantType = viewModel.selectedType
            )
        )
        addParticipantLauncher.launch(intent)
    }

    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.setText(ParticipantType.fromValue(position).titleRes)
    }

    // Selects the tab of the participant type that was just added.
    private fun ActivityResult.handleAddResult() {
        // Returns early unless the add screen returned RESULT_OK with a result_pid string, so a
        // cancelled or empty result leaves the tabs as they are.
        if (resultCode != Activity.RESULT_OK || data?.getStringExtra("result_pid") == null) return
        (data?.getSerializableExtra("result_participant_type") as? ParticipantType ?: return)
            .let {
                // getTabAt returns null for an index outside the tabs, and then nothing is
                // selected; a type whose value is 1 selects the second tab.
                binding?.tabs?.getTabAt(it.value)
            }?.also {
                binding?.tabs?.selectTab(it)
            }
    }
}
