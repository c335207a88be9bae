package co.lanvevio.lanvevio.ui.initial_flow.get_to_know

import activities.BaseActivity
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
import dialogs.DialogData
import dialogs.DialogListener
import dialogs.InfoDialog
import haptics.HapticManager
import players.AvatarStrokeStyle
import snackbar.SnackbarData
import app.ui.UiComponentsKt
import viewmodel.GetToKnowEvent
import viewmodel.GetToKnowViewModel

class GetToKnowFragment2 : ActivitySettingItem(), View.OnClickListener, DialogListener, ControlsListener {
    @javax.inject.Inject
    lateinit var hapticManager: HapticManager
    private var binding: UserPictureBinding? = null

    // Shared with the parent fragment that hosts the onboarding pages
    private val viewModel: GetToKnowViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private var backEnabled = true
    override fun isBackEnabled() = backEnabled

    override fun onChoosePhotoClicked() {
        choosePhoto()
    }

    override fun onTakePhotoClicked() {
        takePhoto()
    }

    override fun onReset() {
        showHelpDialog()
    }

    override fun setPlayerColor(playerColor: AvatarStrokeStyle) {
        binding?.pictureView?.setPlayerColor(playerColor)
    }

    override fun onBack() {
        navigateBack()
    }

    override fun showError(errorMsg: String) {
        (activity as? BaseActivity)?.showSnackError(SnackbarData(errorMsg), binding?.root, hapticManager = hapticManager)
    }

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
            UiComponentsKt.showAccentCaption(
                text = getString(R.string.let_other_players_recognise_you),
                color = a1.i_2.b.f(),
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

            UiComponentsKt.showInfoText(
                text = getString(R.string.upload_photo_description),
                color = a1.i_2.b.f(),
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

    override fun onClick(view: View?) {
        // A null view or an id other than these two is ignored.
        when (view?.id) {
            R.id.icon_image -> {
                viewModel.onHeaderIconClicked()
            }
            R.id.title_text -> {
                viewModel.onEvent(GetToKnowEvent.GO_TO_SELECT_MAIN_INTERESTS)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = UserPictureBinding.inflate(inflater)
        // The compose content reads string and dimension resources through the fragment, so it is
        // set only after inflation, once the binding exists.
        binding?.composeView?.setContent { composeScreen() }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is gone keeps the destroyed view tree from being
        // held while the fragment itself lives on; every later access goes through ?. and does
        // nothing until the view is recreated.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The same string resource is used for both the screen name and the class argument, so the
        // event is keyed on this single value.
        AppAnalytics.logScreenView(getString(R.string.screen_intro_3), getString(R.string.screen_intro_3))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val defaultColor = AvatarStrokeStyle.defaultColor()

        binding?.pictureView?.setPlayerColor(defaultColor)
        binding?.titleText?.setOnClickListener(this)
        binding?.headerInclude?.iconImage?.setOnClickListener(this)
        binding?.pictureView?.setListener(this)
        binding?.instaDotView?.apply {
            // The dot indicator spans four onboarding pages and this screen marks index 1, so
            // reordering or adding pages means changing both numbers.
            setNoOfPages(4)
            moveDot(1)
        }
    }

    override fun onPhotoCleared() {
    }

    /**
     * The URL is handed to the picture view before setPhoto is called, so the view has the current
     * profile photo URL when it renders.
     */
    override fun loadPhoto() {
        binding?.pictureView?.setPhotoWithUrl(profileViewModel.photoUrl)
        binding?.pictureView?.setPhoto()
    }

    override fun removePhoto() {
        binding?.pictureView?.removePhoto()
    }

    companion object {
        fun create() = GetToKnowFragment2()
    }

    private fun showHelpDialog() {
        val dialog = InfoDialog.newInstance(
            DialogData(
                null,
                getString(R.string.help),
                getString(R.string.help_description_4),
                getString(R.string.btn_got_it)
            )
        )
        dialog.setListener(this@GetToKnowFragment2)
        // The tag is the dialog's class name, so the dialog can be looked up again in the parent
        // fragment manager by that name.
        dialog.show(parentFragmentManager, InfoDialog::class.java.simpleName)
    }
}
