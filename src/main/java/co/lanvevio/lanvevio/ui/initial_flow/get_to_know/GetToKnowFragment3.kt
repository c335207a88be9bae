/*
 * Runs a three-level picker (main interest, then profession, then sport field) on a grid, for
 * either the onboarding flow or profile editing. onAttach picks the mode from the host context,
 * and that mode decides the view model owner, which buttons are wired and what submitting does.
 * The current choice lives in controller.selection. Each select or clear method changes it, asks
 * the controller to rebuild, updates the Compose text state and footer views, and then refreshes
 * the next button. Submitting turns the chosen keys into an InterestProfile, stores it in the view
 * model, and then either moves onboarding forward or hands the result to the edit host.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know

import app.analytics.AppAnalytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.MainInterest
import co.lanvevio.lanvevio.repositories.Profession
import co.lanvevio.lanvevio.repositories.SportField
import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy.InterestSelectionListener
import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy.MainInterestsController
import app.ui.showAccentCaption
import app.ui.showInfoText
import app.ui.binding.OnboardingPagerBinding
import app.navigation.gone
import app.navigation.hide
import app.navigation.show
import app.navigation.showNoInternetDialog
import interests.EditHost
import app.onboarding.InterestSelection
import app.activity.InterestProfile
import app.onboarding.GetToKnowEvent
import app.onboarding.FlowSource
import app.onboarding.GetToKnowViewModel
import onboarding.OnboardingHost

class GetToKnowFragment3 : BaseGetToKnowFragment(), View.OnClickListener {

    companion object Factory {
        fun create() = GetToKnowFragment3()
        /**
         * The argument stored under this key is read back in onCreate; create() sets no arguments,
         * so mainInterest stays null for that instance.
         */
        fun createWithInterest(mainInterest: InterestProfile?) = GetToKnowFragment3().apply {
            arguments = Bundle().apply {
                putSerializable("extra_main_interest", mainInterest)
            }
        }
    }

    /**
     * Assigned in onAttach, so any read before attachment (including the view model owner lookup)
     * would throw for an uninitialised lateinit.
     */
    private lateinit var state: FlowSource
    /**
     * Compose state read by renderContent, so assigning a new string recomposes the info text
     * without touching the view binding.
     */
    private val interestSelection = mutableStateOf("")
    private val formTitle = mutableStateOf(true)
    private lateinit var controller: MainInterestsController
    private var binding: OnboardingPagerBinding? = null
    private var host: OnboardingHost? = null
    private var editHost: EditHost? = null
    /**
     * Profile interest passed by the edit flow; used to preselect the grid and as the comparison
     * target for enabling the save button.
     */
    private var mainInterest: InterestProfile? = null

    // During onboarding the view model is shared with the parent fragment
    private val viewModel: GetToKnowViewModel by viewModels(ownerProducer = {
        if (state == FlowSource.FROM_GET_TO_KNOW) requireParentFragment() else this
    })

    /**
     * Forwards controller clicks into the fragment's select methods, which keep the selection,
     * texts and button state in step.
     */
    private val eventsHandler: InterestSelectionListener = object : InterestSelectionListener {
        override fun onInterestSelected(interest: MainInterest) {
            selectInterest(interest)
        }

        override fun onSportFieldSelected(field: SportField) {
            selectSportField(field)
        }

        override fun onProfessionSelected(profession: Profession) {
            selectProfession(profession)
        }
    }

    /**
     * The caption appears only while formTitle is true, and the info text's top padding switches
     * with it, so edit mode gets a tighter layout.
     */
    @Composable
    fun renderContent() {
        Column(modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally)) {
            if (formTitle.value) {
                showAccentCaption(
                        text = getString(R.string.msg_please_select_your_interests),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)
                                .padding(horizontal = dimensionResource(id = R.dimen.space_7))
                                .padding(top = dimensionResource(id = R.dimen.padding_small), bottom = dimensionResource(id = R.dimen.padding_small))
                )
            }
            showInfoText(
                    text = interestSelection.value,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)
                            .padding(horizontal = dimensionResource(id = R.dimen.space_7))
                            .padding(
                                    bottom = dimensionResource(id = R.dimen.padding_small),
                                    top = dimensionResource(id = if (formTitle.value) R.dimen.padding_form_title else R.dimen.padding_small)
                            ),
                    maxLines = 2
            )
        }
    }

    /**
     * Steps back one level: a profession or field returns to the bare main interest, a bare main
     * interest clears everything, and only an empty selection leaves the screen via the view
     * model.
     */
    private fun handleBack() {
        when (state) {
            FlowSource.FROM_GET_TO_KNOW -> {
                // With a profession or field set but no main interest, there is nothing to return
                // to, so the whole selection is cleared.
                if (controller.selection.sportField != null || controller.selection.profession != null) {
                    val selectedInterest = controller.selection.mainInterest
                    if (selectedInterest != null) {
                        selectInterest(selectedInterest)
                    } else {
                        clearSelection()
                    }
                } else if (controller.selection.mainInterest != null) {
                    clearSelection()
                } else {
                    viewModel.onBackClicked()
                }
            }

            FlowSource.FROM_EDIT_PROFILE -> {
                editHost?.onClose()
            }
        }
    }

    /**
     * Does nothing until the selection reports complete, so a click on a disabled-looking button
     * cannot store a partial profile.
     */
    private fun submitSelection() {
        if (!controller.selection.isComplete()) {
            return
        }

        // Only keys are copied; a null level becomes a null key in the profile.
        val interest = InterestProfile()
        interest.category = controller.selection.mainInterest?.key
        interest.profession = controller.selection.profession?.key
        interest.field = controller.selection.sportField?.key

        viewModel.setMainInterest(interest)

        when (state) {
            FlowSource.FROM_GET_TO_KNOW -> {
                viewModel.navigateTo(GetToKnowEvent.GO_TO_SELECT_OTHER_INTERESTS)
            }

            FlowSource.FROM_EDIT_PROFILE -> {
                // Passes the view model's value rather than the local profile, so it depends on
                // setMainInterest having stored it just above.
                editHost?.onInterestSaved(viewModel.mainInterest)
            }
        }
    }

    /**
     * Resets all three levels, hides the footer and option group, and restores the initial prompt.
     */
    private fun clearSelection() {
        binding?.itemList?.scheduleLayoutAnimation()
        controller.selection.sportField = null
        controller.selection.profession = null
        controller.selection.mainInterest = null
        controller.requestModelBuild()
        interestSelection.value = getString(R.string.please_select_an_interest)
        binding?.footerText?.gone()
        binding?.emptyGroup?.hide()
        updateNextButton()
    }

    /**
     * Starting from a fresh InterestSelection drops any earlier profession or field before the new
     * main interest is set and the list is rebuilt.
     */
    private fun selectInterest(mainInterest: MainInterest) {
        controller.selection = InterestSelection()
        controller.requestModelBuild()
        binding?.itemList?.scheduleLayoutAnimation()
        controller.selection.mainInterest = mainInterest
        controller.selection.profession = null
        controller.selection.sportField = null
        controller.requestModelBuild()
        interestSelection.value = getString(R.string.please_select_an_option_for_x)
        // The footer shows the chosen interest; clicking it clears the whole selection through
        // onClick.
        binding?.footerText?.text = mainInterest.displayName
        binding?.footerText?.show()
        binding?.emptyGroup?.hide()
        updateNextButton()
    }

    /**
     * Choosing a profession clears any sport field, so a field is never kept from a different
     * profession.
     */
    private fun selectProfession(profession: Profession) {
        binding?.itemList?.scheduleLayoutAnimation()
        controller.selection.profession = profession
        controller.selection.profession = profession
        controller.selection.sportField = null
        controller.requestModelBuild()
        interestSelection.value = getString(R.string.please_select_field_of_style)
        binding?.actionText?.text = profession.displayName
        binding?.emptyGroup?.show()
        updateNextButton()
    }

    /**
     * Onboarding enables the title button once the selection is complete; edit mode enables the
     * counter button from conflictsWith against the profile's interest and leaves it unchanged if
     * there is no such profile.
     */
    private fun updateNextButton() {
        when (state) {
            FlowSource.FROM_GET_TO_KNOW -> binding?.titleText?.isEnabled = controller.selection.isComplete()
            FlowSource.FROM_EDIT_PROFILE -> mainInterest?.let {
                binding?.counterText?.isEnabled = controller.selection.conflictsWith(it)
            }
        }
    }

    private fun selectSportField(field: SportField) {
        controller.selection.sportField = field
        controller.requestModelBuild()
        updateNextButton()
    }

    /**
     * Builds the grid from the view model's interest list. With an empty list, the dialog's
     * callback only closes an edit host, so in onboarding dismissing it closes nothing.
     */
    private fun setupRecycler() {
        if (viewModel.mainInterestList.isEmpty()) {
            showNoInternetDialog {
                editHost?.onClose()
            }
        }
        controller = MainInterestsController(viewModel.mainInterestList, eventsHandler)
        // The same span count goes to the layout manager and the controller, whose spanSizeLookup
        // decides how wide each item is.
        val span = resources.getInteger(R.integer.list_longGridSpanCount)
        val layoutManager = GridLayoutManager(context, span)
        controller.setSpanCount(span)
        layoutManager.spanSizeLookup = controller.spanSizeLookup
        binding?.itemList?.let { list ->
            list.layoutManager = layoutManager
            list.scheduleLayoutAnimation()
            list.adapter = controller.adapter
        }

        // Restores the saved profile in order: interest, then profession, then field. The order
        // matters because selectInterest resets the selection and selectProfession clears the
        // field. For example, an unknown profession key leaves only the interest selected.
        if (state == FlowSource.FROM_EDIT_PROFILE) {
            mainInterest?.let { interest ->
                val mainInterest = viewModel.findMainInterest(interest)
                if (mainInterest != null) {
                    selectInterest(mainInterest)
                }
                val profession = mainInterest?.professions?.firstOrNull { it.key == interest.profession }
                if (profession != null) {
                    selectProfession(profession)
                }
                val field = profession?.sportFields?.firstOrNull { it.key == interest.field }
                field?.let { selectSportField(it) }
            }
        }
        binding?.itemList?.scheduleLayoutAnimation()
        controller.requestModelBuild()
    }

    /**
     * When the context implements both host types, the onboarding branch wins because it is
     * checked first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        when (context) {
            is OnboardingHost -> {
                host = context
                state = FlowSource.FROM_GET_TO_KNOW
            }
            is EditHost -> {
                editHost = context
                state = FlowSource.FROM_EDIT_PROFILE
            }
            else -> {
                throw RuntimeException(
                        "Context must implement " + OnboardingHost::class.java.simpleName + " or " + EditHost::class.java.simpleName
                )
            }
        }
    }

    /**
     * Title or counter submits, icon or label goes back, footer clears all, and the action text
     * returns to the main-interest level (or clears if none is set).
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.onboarding_title_text, R.id.counter_text -> submitSelection()
            R.id.messageIcon, R.id.onboarding_label_text -> handleBack()
            R.id.onboarding_footer_text -> clearSelection()
            R.id.action_text -> {
                val selection = controller.selection.mainInterest
                if (selection != null) {
                    selectInterest(selection)
                } else {
                    clearSelection()
                }
            }
        }
    }

    /**
     * Reads state before super.onCreate, which works because onAttach has already run; only edit
     * mode starts observing the user.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (state == FlowSource.FROM_EDIT_PROFILE) {
            viewModel.startObservingUser()
        }
        arguments?.let { mainInterest = it.getSerializable("extra_main_interest") as InterestProfile? }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OnboardingPagerBinding.inflate(inflater)
        // The Compose content reads the fragment's mutable states, so later value changes appear
        // without calling setContent again.
        binding?.composeView?.setContent { renderContent() }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding is why every view access here uses safe calls, which turn into
        // no-ops once the view is destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen view with the same string passed as both arguments.
        AppAnalytics.logScreenView(getString(R.string.title_step_threeof5), getString(R.string.title_step_threeof5))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        interestSelection.value = getString(R.string.please_select_an_interest)

        // Onboarding shows the title button and a four-page dot indicator; edit mode hides both
        // and wires the label and counter buttons instead.
        when (state) {
            FlowSource.FROM_GET_TO_KNOW -> {
                binding?.titleText?.setOnClickListener(this)
                binding?.titleText?.show()
                binding?.contentGroup?.hide()
                formTitle.value = true
                binding?.dotIndicator?.apply {
                    noOfPages = 4
                    moveDot(2)
                }
            }

            FlowSource.FROM_EDIT_PROFILE -> {
                formTitle.value = false
                binding?.titleText?.hide()
                binding?.labelText?.setOnClickListener(this)
                binding?.counterText?.setOnClickListener(this)
                binding?.contentGroup?.show()
                binding?.includedPanel?.messageText?.show()
                binding?.dotIndicator?.gone()
            }

        }

        binding?.includedPanel?.iconImage?.setOnClickListener(this)
        binding?.footerText?.setOnClickListener(this)
        binding?.actionText?.setOnClickListener(this)

        // Runs after the listeners and visibility are set, because restoring a selection in edit
        // mode writes footer and action texts; updateNextButton then syncs the button with
        // whatever was restored.
        setupRecycler()
        updateNextButton()
    }
}
