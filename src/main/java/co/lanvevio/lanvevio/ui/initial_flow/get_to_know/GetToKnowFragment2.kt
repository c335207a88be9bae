/*
 * Shows an onboarding page where the player picks a profile picture, with a Compose caption and
 * description above the picture view. Picture-view callbacks (gallery, camera, reset) become
 * permission requests or a help dialog. Back and forward navigation goes through a
 * GetToKnowViewModel owned by the parent fragment, so the parent and its other pages share that
 * state. The view binding lives only from onCreateView to onDestroyView, and every access uses
 * safe calls, so callbacks outside that window do nothing.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know

import base.ErrorHost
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
import androidx.fragment.app.viewModels
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.ControlsListener
import app.ui.binding.UserPictureBinding
import dialogs.AlertDialogFragment
import dialogs.DialogConfig
import membership.HapticManager
import avatar.AvatarStrokeStyle
import app.dialog.SnackBarData
import app.ui.showAccentCaption
import app.ui.showInfoText
import app.onboarding.GetToKnowEvent
import app.onboarding.GetToKnowViewModel

class GetToKnowFragment2 : BaseGetToKnowPreferenceFragment(), View.OnClickListener, ControlsListener {
    @javax.inject.Inject
    lateinit var hapticManager: HapticManager
    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment does not
     * keep views after they are destroyed.
     */
    private var binding: UserPictureBinding? = null

    // Shared with the parent fragment that hosts the onboarding pages
    private val getToKnowViewModel: GetToKnowViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private var backEnabled = true
    fun isBackEnabled() = backEnabled

    /**
     * The picture view calls these through ControlsListener once it is set as the listener in
     * onViewCreated.
     */
    override fun onGalleryClicked() {
        requestGalleryPermission()
    }

    override fun onCameraClicked() {
        requestCameraPermission()
    }

    /**
     * A reset from the picture view opens the help dialog rather than clearing the photo.
     */
    override fun onReset() {
        showHelpDialog()
    }

    override fun applyPlayerColor(playerColor: AvatarStrokeStyle) {
        binding?.pictureView?.setPlayerColor(playerColor)
    }

    /**
     * Does the same as a click on messageIcon in onClick.
     */
    fun onBack() {
        getToKnowViewModel.onBackClicked()
    }

    /**
     * The message is shown only if the host activity implements ErrorHost; otherwise it is
     * dropped. The snackbar anchor is null if the view is already gone.
     */
    override fun showError(errorMsg: String) {
        (activity as? ErrorHost)?.showSnackBar(SnackBarData(errorMsg), binding?.root, hapticManager = hapticManager)
    }

    /**
     * Runs inside the binding's ComposeView and reads strings through the fragment, so it needs
     * the fragment to be attached.
     */
    @Composable
    fun composeScreen(
    ) {
        Column(
            modifier = Modifier
                .wrapContentHeight(Alignment.Top),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            showAccentCaption(
                text = getString(R.string.let_other_players_recognise_you),
                color = androidx.compose.ui.graphics.Color.Green,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.Top)
                    .padding(
                        horizontal = dimensionResource(R.dimen.margin_xxlarge)
                    )
                    .padding(
                        top = dimensionResource(R.dimen.margin_large),
                        bottom = dimensionResource(R.dimen.margin_large),
                    )
            )

            showInfoText(
                text = getString(R.string.upload_photo_description),
                color = androidx.compose.ui.graphics.Color.Green,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.Top)
                    .padding(horizontal = dimensionResource(R.dimen.margin_xxlarge))
                    .padding(
                        bottom = dimensionResource(R.dimen.margin_large)
                    ),
            )
        }
    }

    /**
     * A null view or any unlisted id matches no branch, so the click is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.messageIcon -> {
                getToKnowViewModel.onBackClicked()
            }
            R.id.pictureTitleText -> {
                getToKnowViewModel.navigateTo(GetToKnowEvent.GO_TO_SELECT_MAIN_INTERESTS)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent container; the returned root becomes the fragment's view.
        binding = UserPictureBinding.inflate(inflater)
        binding?.composeView?.setContent { composeScreen() }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that later callbacks, such as showPhoto or showError, become
        // no-ops.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on each resume, so returning to this page counts again; the same string is passed
        // for both arguments.
        AppAnalytics.logScreenView(getString(R.string.screen_intro_3), getString(R.string.screen_intro_3))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val defaultColor = AvatarStrokeStyle.defaultStyle()

        binding?.pictureView?.setPlayerColor(defaultColor)
        binding?.titleText?.setOnClickListener(this)
        binding?.headerInclude?.iconImage?.setOnClickListener(this)
        binding?.pictureView?.listener = this
        // The indicator is set to four pages with the dot at position 1 for this page; update both
        // values if pages are added or reordered.
        binding?.instaDotView?.apply {
            noOfPages = 4
            moveDot(1)
        }
    }

    override fun showPlaceholder() {
        binding?.pictureView?.showEmptyState()
    }

    /**
     * Uploading is always allowed on this page.
     */
    override fun isUploadEnabled() = true

    override fun showPhoto() {
        // The URL is set before the view switches to its photo state, so that state shows the
        // current photo.
        binding?.pictureView?.setPhotoWithUrl(viewModel.photoUrl)
        binding?.pictureView?.showPhotoState()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle state to be recreated.
         */
        fun create() = GetToKnowFragment2()
    }

    private fun showHelpDialog() {
        val dialog = AlertDialogFragment.newInstance(
            DialogConfig(
                getString(R.string.help),
                getString(R.string.help_description_4),
                getString(R.string.btn_got_it)
            )
        )
        // Shown with parentFragmentManager and tagged with the class's simple name.
        dialog.show(parentFragmentManager, AlertDialogFragment::class.java.simpleName)
    }
}
