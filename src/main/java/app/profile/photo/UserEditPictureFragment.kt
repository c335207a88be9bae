/*
 * Profile picture editing screen built on PhotoPickerFragment. The picture control's gallery,
 * camera and reset callbacks feed the base class's permission and crop flow. The title and image
 * views trigger save and close. Uploads are off, so a cropped photo is only stored in the view
 * model until the title is tapped. Saving uploads the picked path if it differs from the profile's
 * URL, then closes through the host's EditProfileListener. Reset asks for confirmation, and
 * confirming removes the photo.
 */
package app.profile.photo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.SnackBarData
import app.navigation.showNoInternetDialog
import app.profile.EditProfileListener
import app.ui.binding.UserPictureEditBinding
import co.lanvevio.lanvevio.R
import base.ErrorHost
import co.lanvevio.lanvevio.ui.views.ControlsListener
import com.lanvevio.blazepodnetwork.BPNetwork
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import membership.HapticManager
import avatar.AvatarStrokeStyle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class UserEditPictureFragment : PhotoPickerFragment(), View.OnClickListener, ConfirmDialogListener, ControlsListener {

  @Inject
  lateinit var hapticManager: HapticManager

  /**
   * Set to null in onDestroyView so the destroyed view is not held; every use goes through ?. for
   * that reason.
   */
  private var binding: UserPictureEditBinding? = null
  /**
   * Set only when the host activity implements EditProfileListener; otherwise close requests do
   * nothing.
   */
  private var listener: EditProfileListener? = null

  /**
   * Nothing in this class sets it to true, so cropped photos go to applyPickedPhoto instead of
   * being uploaded at once.
   */
  private var useServerUpload  = false

  companion object {
      fun newInstance(): UserEditPictureFragment {
          return UserEditPictureFragment()
      }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
      binding = UserPictureEditBinding.inflate(inflater)

      return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupListeners()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is EditProfileListener) {
      listener = context
    }
  }

  private fun setupListeners() {
      binding?.title?.setOnClickListener(this)
      binding?.image?.setOnClickListener(this)

      binding?.picture?.listener = this
  }

  override fun onGalleryClicked() {
      requestGalleryPermission()
  }

  override fun onCameraClicked() {
      requestCameraPermission()
  }

  override fun isUploadEnabled(): Boolean {
      return useServerUpload
  }

  override fun applyPlayerColor(playerColor: AvatarStrokeStyle) {
      binding?.picture?.setPlayerColor(playerColor, 3)
  }

  override fun showError(errorMsg: String) {
      // Errors are dropped when the host is not an ErrorHost.
      val errorDisplayer = activity as? ErrorHost

      if (errorDisplayer != null) {
          val data = SnackBarData(errorMsg)

          errorDisplayer.showSnackBar(
              data,
              binding?.root,
              hapticManager = hapticManager
          )
      }
  }

  private fun showRemovePhotoDialog() {
      val message = getString(R.string.confirmation)
      val positiveButton = getString(R.string.reset_picture)
      val negativeButton = getString(R.string.cancel)

      val config = DialogConfig(
          title = null,
          message = message,
          positiveButton = positiveButton,
          negativeButton = negativeButton
      )

      val dialog = AlertDialogFragment.newInstance(config)

      dialog.setListener(this)
      // This fragment is the dialog's listener, so confirming reaches onConfirm below and removes
      // the photo.
      dialog.show(parentFragmentManager, AlertDialogFragment::class.java.simpleName)
  }

  /**
   * Without internet a dialog is shown and the screen stays open. Example: after a crop, photoUrl
   * is a local path unlike the profile's URL, so it is uploaded. After a reset, photoUrl is null,
   * so let skips the upload and the screen just closes.
   */
  private fun savePhoto() {

    val hasInternet = BPNetwork.instance.hasInternetConnection()

    if (hasInternet) {
      if (viewModel.photoUrl != viewModel.getUser().value?.photoUrl) {
        viewModel.photoUrl?.let { uploadPhoto(it) }
      }

      listener?.close()
    } else {
      showNoInternetDialog()
    }
  }

  /**
   * Tapping the image closes without saving; tapping the title saves first.
   */
  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.image -> listener?.close()
      R.id.title -> savePhoto()
    }
  }

  override fun onConfirm() {
      removePhoto()
  }

  override fun onCancel() {}

  override fun onReset() {
      showRemovePhotoDialog()
  }

  /**
   * photoUrl may be a server URL or a local file path, depending on whether a photo was picked.
   */
  override fun showPhoto() {
    binding?.picture?.setPhotoWithUrl(viewModel.photoUrl)

    binding?.picture?.showEmptyState()
  }

  override fun showPlaceholder() {
    binding?.picture?.showPhotoState()
  }
}
