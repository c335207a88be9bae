/*
 * A screen where the user picks a main business profession from a fixed grid and a colour from a
 * picker, with the subtitle view acting as a continue control that is enabled only once both are
 * set. onAttach reads the host activity to set the flow source, and that choice also decides which
 * owner scopes the view model. onViewCreated restores any saved profession from the view model's
 * user, wires the clicks, then builds the grid and picker, whose callbacks both go through
 * updateContinueButton. In the get-to-know flow, continue hands the selection to the view model;
 * in the edit-profile flow, back goes to the listener.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know

import app.analytics.AppAnalytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import avatar.AvatarStrokeStyle
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy.BusinessProfessionController
import app.ui.binding.ColorPickerListBinding
import app.onboarding.BusinessProfession
import app.onboarding.EditProfileListener
import app.onboarding.FlowSource
import app.onboarding.GetToKnowViewModel
import app.onboarding.GridSpacingItemDecoration
import splash.SplashFlowListener

class GetToKnowMainBusinessProfessionFragment :
    BaseGetToKnowMainBusinessProfessionFragment(R.layout.fragment_a_get_to_know_main_business_profession) {

    companion object {
        fun newInstance() = GetToKnowMainBusinessProfessionFragment()
    }

    //region Vars
    private var editProfileListener: EditProfileListener? = null

    /**
     * The delegate is lazy, so the owner is resolved on first access in onViewCreated, after
     * onAttach has set flowSource.
     */
    private val viewModel: GetToKnowViewModel by viewModels(ownerProducer = { resolveViewModelOwner() })

    private var binding: ColorPickerListBinding? = null

    private lateinit var businessProfessions: List<BusinessProfession>
    private lateinit var controller: BusinessProfessionController

    private var selectedProfession: BusinessProfession? = null

    /**
     * Set only in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var flowSource: FlowSource
    //endregion

    ///region Private methods
    private fun updateContinueButton() {
        binding?.also {
            // When the binding or picker view is null, the comparison is false and the control
            // stays disabled.
            it.subtitleText?.isEnabled = selectedProfession != null && it.colorPickerView?.getColor() != null
        }
    }

    private fun submitSelection() {
        when (flowSource) {
            FlowSource.FROM_GET_TO_KNOW -> {
                // The non-null assertion relies on selectedProfession being set, which
                // updateContinueButton requires before enabling the control.
                viewModel.setMainBusinessProfession(selectedProfession!!)
            }
            FlowSource.FROM_EDIT_PROFILE -> {
            }
        }
    }

    private fun onContinueClick(view: View) {
        submitSelection()
    }

    private fun onBackClick(view: View) {
        when (flowSource) {
            FlowSource.FROM_GET_TO_KNOW -> {
                // Hands back handling to the activity.
                requireActivity().onBackPressed()
            }
            FlowSource.FROM_EDIT_PROFILE -> {
                editProfileListener?.onBackRequested()
            }
        }
    }

    private fun setupColorPicker() {
        binding?.colorPickerView?.also {
            it.onChanged = this::onColorPicked
        }
    }

    private fun onColorPicked(color: AvatarStrokeStyle) {
        updateContinueButton()
    }

    private fun setupRecyclerView() {
        controller = BusinessProfessionController(businessProfessions) { onProfessionPicked(it) }

        val spanCount = resources.getInteger(R.integer.center_aligned_span_count)

        val gridSpacing = resources.getDimensionPixelSize(R.dimen.freemo_grid_spacing)

        // Sizes every cell so that the given number of columns plus spacing fill the width
        val layoutManager = object : GridLayoutManager(context, spanCount) {
            // RecyclerView checks child layout params through this method, so each child's width
            // is rewritten here. With width 1000, three spans and spacing 20, totalOffset is 40
            // and each cell is 320 wide. Returning true accepts every params object.
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                if (lp != null) {
                    val totalOffset = (spanCount - 1) * gridSpacing
                    lp.width = (width - totalOffset) / spanCount
                }
                return true
            }
        }
        // The controller needs the span count before its spanSizeLookup is used by the layout
        // manager.
        controller.spanCount = spanCount
        layoutManager.spanSizeLookup = controller.spanSizeLookup

        binding?.recyclerView?.also {
            it.layoutManager = layoutManager
            it.addItemDecoration(GridSpacingItemDecoration(spanCount, gridSpacing, false))
            it.scheduleLayoutAnimation()
            it.adapter = controller.adapter
        }

        //Update initial selection
        selectedProfession?.also { controller.selection = it }

        binding?.recyclerView?.scheduleLayoutAnimation()
        // Models are built after the restored selection is pushed into the controller, so the
        // first build already shows it as selected.
        controller.requestModelBuild()
    }

    private fun onProfessionPicked(businessProfession: BusinessProfession) {
        selectedProfession = businessProfession
        updateContinueButton()
    }

    /**
     * In the get-to-know flow the view model is shared with the parent fragment; otherwise it is
     * scoped to this fragment alone.
     */
    private fun resolveViewModelOwner(): ViewModelStoreOwner =
        if (flowSource == FlowSource.FROM_GET_TO_KNOW) requireParentFragment() else this
    //endregion

    //region Override methods
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An activity implementing both interfaces is treated as the get-to-know flow, because
        // that check comes first.
        when {
            context is SplashFlowListener -> {
                flowSource = FlowSource.FROM_GET_TO_KNOW
            }
            context is EditProfileListener -> {
                editProfileListener = context
                flowSource = FlowSource.FROM_EDIT_PROFILE
            }
            else -> throw RuntimeException(
                "Context must implement ${SplashFlowListener::class.java.simpleName} " +
                        "or ${EditProfileListener::class.java.simpleName}"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate using resources, which are reachable once onAttach has run.
        // Each entry's key is later matched against the user's saved main business profession.
        businessProfessions = listOf(
            BusinessProfession(
                resources.getString(R.string.fitness),
                "fitness_facility",
                "functional_fitness"
            ),
            BusinessProfession(
                resources.getString(R.string.sports),
                "sports_facility",
                "sports"
            ),
            BusinessProfession(
                resources.getString(R.string.medical),
                "medical_facility",
                "therapy"
            ),
            BusinessProfession(
                resources.getString(R.string.education),
                "educational_campus",
                "circuit_training"
            ),
            BusinessProfession(
                resources.getString(R.string.corporate),
                "corporate_organization",
                "cross_fit"
            ),
            BusinessProfession(
                resources.getString(R.string.other),
                "business_profession_other",
                "martial_arts_other"
            )
        )

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ColorPickerListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the destroyed view hierarchy be released; the null-safe
        // accesses elsewhere then do nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // The same screen name is passed for both arguments.
        AppAnalytics.logScreenView(
            getString(R.string.screen_name_select_main_business_profession),
            getString(R.string.screen_name_select_main_business_profession)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The continue click is wired only in the get-to-know flow.
        when (flowSource) {
            FlowSource.FROM_GET_TO_KNOW -> {
                binding?.subtitleText?.setOnClickListener {
                    onContinueClick(it)
                }
            }
            FlowSource.FROM_EDIT_PROFILE -> {

            }
        }
        binding?.imageView?.setOnClickListener {
            onBackClick(it)
        }

        // A null user or an unmatched key leaves no selection, so the continue control starts
        // disabled.
        selectedProfession = viewModel.user.value?.let { user ->
            businessProfessions.find { it.key == user.mainBusinessProfession }
        }

        // The grid setup reads selectedProfession, so the restore above must run first.
        setupRecyclerView()
        setupColorPicker()

        // Runs last so the control reflects both the restored profession and the picker's current
        // colour.
        updateContinueButton()
    }
    //endregion

}
