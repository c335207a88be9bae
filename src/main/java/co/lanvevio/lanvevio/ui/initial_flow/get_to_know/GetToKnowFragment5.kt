/*
 * Shows the fifth get-to-know onboarding screen, where the user picks further sports interests,
 * and saves the choice to the profile. The view is inflated through a binding whose compose view
 * renders the heading texts, and a sports categories view is filled from the view model shared
 * with the parent fragment. Clicks on the header icon and title are routed to onClick, which
 * either goes back or stores the selected fields, saves the profile and navigates on. A screen
 * view is logged to analytics on each resume.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know

import app.analytics.AppAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import app.ui.binding.SportsCategoriesBinding
import co.lanvevio.lanvevio.R
import app.onboarding.GetToKnowEvent
import app.onboarding.GetToKnowViewModel
import onboarding.FieldSelectionListener
import app.ui.showAccentCaption
import app.ui.showInfoText

class GetToKnowFragment5 : BaseGetToKnowAnswerFragment(), View.OnClickListener {

    /**
     * Set only between onCreateView and onDestroyView, so every access uses safe calls and does
     * nothing while no view exists.
     */
    private var binding: SportsCategoriesBinding? = null

    // Shared with the parent fragment that hosts the whole get-to-know flow
    private val viewModel: GetToKnowViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    class SportSelectionListener : FieldSelectionListener {
        override fun onSelectionChanged(selectedSportFieldList: ArrayList<String>) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SportsCategoriesBinding.inflate(inflater)
        binding?.composeView?.setContent {
            RenderContent()
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after its view is destroyed.
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the page indicator are set up only when a binding exists;
        // bindSportsCategories runs either way but also does nothing without one.
        binding?.let {
            it.headerInclude?.iconImage?.setOnClickListener(this)
            it.titleText?.setOnClickListener(this)

            it.instaDotView?.let { indicatorView ->
                indicatorView.noOfPages = 4
                indicatorView.moveDot(3)
            }
        }
        bindSportsCategories()
    }

    private fun bindSportsCategories() {
        // The controller is tied to the view lifecycle, not the fragment's, so it ends when the
        // view is destroyed.
        binding?.sportsCategoriesView?.initController(viewLifecycleOwner)
        binding?.sportsCategoriesView?.setOnFieldClickListener(SportSelectionListener())

        // Takes a new list built from the other interests, or an empty list when they are null;
        // the main interest falls back to an empty field when none is set.
        binding?.sportsCategoriesView?.setData(
            viewModel.interestMap,
            ArrayList(viewModel.otherInterests.orEmpty()),
            viewModel.mainInterest?.field ?: ""
        )

        binding?.sportsCategoriesView?.attachAdapter()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The ids checked here are compared against the ids of the views given this listener
            // in onViewCreated.
            R.id.messageIcon -> {
                viewModel.onBackClicked()
            }
            R.id.categoriesTitleText -> {
                // Stored before saveProfile so the saved profile holds the current selection; the
                // value is null when the binding is gone.
                viewModel.setOtherInterests(binding?.sportsCategoriesView?.getUserSportsFields())
                viewModel.saveProfile()

                // Navigation is requested only after the save call has been made.
                viewModel.navigateTo(GetToKnowEvent.GO_TO_THANK_YOU)
            }
        }
    }

    companion object {
        fun create(): GetToKnowFragment5 {
            return GetToKnowFragment5()
        }
    }

    /**
     * Reads strings through the fragment's getString, so it must only compose while the fragment
     * is attached.
     */
    @Composable
    fun RenderContent() {
        Column(
            modifier = Modifier.wrapContentHeight(Alignment.Top),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            showAccentCaption(
                getString(R.string.get_to_know_title_5),
                TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.Top)
                    .padding(horizontal = dimensionResource(id = R.dimen.spacing_36))
                    .padding(
                        top = dimensionResource(id = R.dimen.spacing_20),
                        bottom = dimensionResource(id = R.dimen.spacing_20)
                    )
            )

            showInfoText(
                getString(R.string.answers_with_main_sport),
                TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.Top)
                    .padding(horizontal = dimensionResource(id = R.dimen.spacing_36))
                    .padding(bottom = dimensionResource(id = R.dimen.spacing_20))
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The same screen name is passed as both arguments.
        AppAnalytics.logScreenView(
            getString(R.string.screen_interest_profile),
            getString(R.string.screen_interest_profile)
        )
    }
}
