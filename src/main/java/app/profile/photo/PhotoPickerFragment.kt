/*
 * Lets a subclass choose a profile photo from the gallery or the camera, crops it to a square with
 * uCrop, and then either uploads it through the view model or only stores its path as the picked
 * photo. A permission request stores a callback in onPermissionResult, and the answer goes to
 * openGallery or openCamera. Those start an activity for result, and onActivityResult passes the
 * image to startCrop. The crop result then goes to uploadPhoto or applyPickedPhoto, depending on
 * isUploadEnabled. The view model holds photoUrl, initials and playerColor, and the camera output
 * URI is kept in saved instance state. Subclasses draw every state through the abstract show and
 * apply hooks.
 */
package app.profile.photo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.model.AspectRatio
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.activity.ManagedPlayer
import app.activity.UserProfile2
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import app.logging.Logger2
import avatar.AvatarStrokeStyle
import upload.UploadStatus
import co.lanvevio.lanvevio.BuildConfig
import co.lanvevio.lanvevio.R
import android.Manifest
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts

abstract class PhotoPickerFragment : CycleListener() {

  // Shared with the parent fragment when there is one
  val viewModel: PhotoPickerViewModel by viewModels(
      ownerProducer = { parentFragment ?: this }
  )

  /**
   * Set in openCamera before the capture starts, and read and cleared when CAMERA_CAPTURE returns.
   * It is written to and read from saved state so it survives the fragment being recreated while
   * the camera app is in front.
   */
  private var cameraImageUri: Uri? = null

  abstract fun showPhoto()

  abstract fun showPlaceholder()

  abstract fun isUploadEnabled(): Boolean

  abstract fun applyPlayerColor(playerColor: AvatarStrokeStyle)

  abstract fun showError(errorMsg: String)

  /**
   * A null or empty photoUrl shows the placeholder; any other value, a server URL or a local file
   * path, is drawn as a photo.
   */
  protected fun refreshPhotoPreview() {
    val url = viewModel.photoUrl
    if (url.isNullOrEmpty()) {
      showPlaceholder()
    } else {
      showPhoto()
    }
  }

  /**
   * The LiveData is observed with the fragment's own lifecycle rather than the view's, and each
   * call adds a new observer. Every status it emits reaches handleUploadState together with the
   * same path.
   */
  protected fun uploadPhoto(fileUri: String) {
    viewModel.uploadPhoto(fileUri).observe(this) { status ->
      handleUploadState(
          fileUri,
          status
      )
    }
  }

  protected fun removePhoto() {
    viewModel.removePhoto()
    showPlaceholder()
  }

  /** Hears the answer to the permission asked last. */
  private var onPermissionResult: ((Boolean) -> Unit)? = null

  /**
   * Registered while the fragment is constructed, because the Activity Result API needs
   * registration before the fragment is created. One launcher serves both gallery and camera, and
   * whichever callback was stored last in onPermissionResult receives the answer.
   */
  private val permissionRequest =
      registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onPermissionResult?.invoke(granted)
      }

  /**
   * On API 33 and above the permission asked is READ_MEDIA_IMAGES; below that it is
   * READ_EXTERNAL_STORAGE. The callback is stored before launch so the answer reaches openGallery.
   */
  fun requestGalleryPermission() {
    onPermissionResult = { openGallery(it) }
    permissionRequest.launch(
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
    )
  }

  fun requestCameraPermission() {
    onPermissionResult = { openCamera(it) }
    permissionRequest.launch(Manifest.permission.CAMERA)
  }

  /**
   * Confirming opens this app's page in system settings, where the user can grant the permission
   * by hand. Cancelling only closes the dialog.
   */
  private fun showGalleryPermissionDenied() {
    val title = getString(R.string.perm_title_gallery)
    val message = getString(R.string.perm_denied_message)
    val positiveButton = getString(R.string.badge_dialog_positive)
    val negativeButton = getString(R.string.cancel)
    val config = DialogConfig(
        title = title,
        message = message,
        positiveButton = positiveButton,
        negativeButton = negativeButton,
        null
    )

    val dialog = AlertDialogFragment.newInstance(config)

    dialog.setListener(object : ConfirmDialogListener {
      override fun onConfirm() {
        val intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + BuildConfig.APPLICATION_ID))
        startActivity(intent)
      }

      override fun onCancel() {

      }
    })
    dialog.show(childFragmentManager, null)
  }

  /**
   * Same as the gallery dialog except for the title.
   */
  private fun showCameraPermissionDenied() {
    val title = getString(R.string.perm_title_camera)
    val message = getString(R.string.perm_denied_message)
    val positiveButton = getString(R.string.badge_dialog_positive)
    val negativeButton = getString(R.string.cancel)
    val config = DialogConfig(
        title = title,
        message = message,
        positiveButton = positiveButton,
        negativeButton = negativeButton,
        null
    )

    val dialog = AlertDialogFragment.newInstance(config)

    dialog.setListener(object : ConfirmDialogListener {
      override fun onConfirm() {
        val intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + BuildConfig.APPLICATION_ID))
        startActivity(intent)
      }

      override fun onCancel() {

      }
    })
    dialog.show(childFragmentManager, null)
  }

  /**
   * Makes an empty JPEG in the app's external Pictures folder. File.createTempFile adds a unique
   * part to the name, so two calls on the same day give different files. The camera gets a
   * FileProvider content URI, which another app can be granted write access to. The crop
   * destination is a plain file URI, so its path can be read back later. On IOException the error
   * is logged and null is returned.
   */
  private fun createOutputImageUri(isCamera: Boolean = false): Uri? {
    val timeStamp = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
    val imageFileName = "image_" + timeStamp + "_"
    var uri: Uri? = null
    try {
      val storageDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
      storageDir?.mkdirs()
      val image = File.createTempFile(imageFileName, ".jpg", storageDir)
      uri = if (isCamera) {
        FileProvider.getUriForFile(requireContext(), BuildConfig.APPLICATION_ID + ".provider", image)
      } else {
        Uri.fromFile(image)
      }
    } catch (e: IOException) {
      Logger2.d("Error occurred while creating the File", e)
    }
    return uri
  }

  private fun openGallery(granted: Boolean) {
    if (granted) {
      val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
      photoPickerIntent.type = "image/*"
      startActivityForResult(photoPickerIntent, GALLERY_REQUEST)
    } else {
      showGalleryPermissionDenied()
    }
  }

  /**
   * EXTRA_OUTPUT tells the camera app to write the full image to cameraImageUri. The write-grant
   * flag lets that app write to the FileProvider URI.
   */
  private fun openCamera(granted: Boolean) {
    if (granted) {
      cameraImageUri = createOutputImageUri(true)
      val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
      captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
      captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

      startActivityForResult(captureIntent, CAMERA_CAPTURE)
    } else {
      showCameraPermissionDenied()
    }
  }

  /**
   * Requests are routed by request code, and all non-OK results except a uCrop error are ignored.
   * Gallery and camera images both go to startCrop. A finished crop hands on its file path.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == GALLERY_REQUEST &&
        resultCode == Activity.RESULT_OK &&
        data != null) {
      val dataUri = data.data

      if (dataUri != null) {
        startCrop(dataUri)
      }
    }
    else if (requestCode == CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
      // The camera result carries no image URI, so the image is found at the URI prepared in
      // openCamera.
      val uri = cameraImageUri

      if (uri != null) {
        startCrop(uri)
      }

      // Cleared even when it was null, so a later result cannot reuse an earlier capture's file.
      cameraImageUri = null
    } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
      val uri = data?.let { UCrop.getOutput(it) }

      // The destination is a file URI, so its path is a plain file system path; that path, not the
      // URI string, is what gets uploaded or stored.
      uri?.path?.let {
        if (isUploadEnabled()) {
          uploadPhoto(it)
        } else {
          applyPickedPhoto(it)
        }
      }
    } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
      val cropError = UCrop.getError(data)
      Logger2.d("Crop error", cropError)
    }
  }

  /**
   * If createOutputImageUri returns null, the !! throws a NullPointerException before uCrop
   * starts. The result is capped at MAX_CROP_SIZE on each side.
   */
  private fun startCrop(sourceUri: Uri) {
    val destUri = createOutputImageUri()!!
    val uCrop = UCrop.of(sourceUri, destUri)
        .withMaxResultSize(MAX_CROP_SIZE, MAX_CROP_SIZE)

    val options = UCrop.Options()

    // Only the on-screen mask is round; the saved output is the square crop.
    options.setCircleDimmedLayer(true)
    options.setShowCropGrid(false)
    options.setShowCropFrame(false)
    options.setToolbarTitle("")
    // With free-style cropping off and a single 1:1 ratio at index 0, every crop comes out square.
    options.setFreeStyleCropEnabled(false)
    options.setAllowedGestures(
        UCropActivity.SCALE,
        UCropActivity.SCALE,
        UCropActivity.SCALE
    )
    options.setAspectRatioOptions(
        0,
        AspectRatio("1:1", 1f, 1f)
    )
    options.setHideBottomControls(false)
    options.setToolbarWidgetColor(
        ContextCompat.getColor(requireContext(), R.color.cadet)
    )
    options.setToolbarColor(
        ContextCompat.getColor(requireContext(), R.color.delft_blue)
    )
    options.setStatusBarColor(
        ContextCompat.getColor(requireContext(), R.color.delft_blue)
    )
    options.setRootViewBackgroundColor(
        ContextCompat.getColor(requireContext(), R.color.delft_blue)
    )
    options.setActiveControlsWidgetColor(
        ContextCompat.getColor(requireContext(), R.color.plump_purple)
    )
    // Started with this fragment, so the result comes back to its onActivityResult under
    // UCrop.REQUEST_CROP.
    uCrop
        .withOptions(options)
        .start(requireContext(), this)
  }

  /**
   * Only true triggers a redraw; false is ignored.
   */
  private fun onUploadSucceededChanged(success: Boolean) {
    if (success) {
      refreshPhotoPreview()
    }
  }

  /**
   * A null status is dropped. STARTED shows the local file at once when uploads are enabled, which
   * is why SUCCESS has nothing left to do. UPLOAD_FAILED first restores the profile's own URL;
   * loadUserPhoto then emits uploadSucceeded true, and that redraws the preview.
   */
  private fun handleUploadState(
      fileUri: String,
      status: UploadStatus?
  ) {

    if (status == null) return

    when (status) {
      UploadStatus.SUCCESS -> {
      }
      UploadStatus.FAILED_NO_USER -> showError(getString(R.string.error_user_not_found))
      UploadStatus.FAILED_DISK_ACCESS -> showError(getString(R.string.error_processing))
      UploadStatus.UPLOAD_FAILED -> {
        viewModel.loadUserPhoto()
        showError(getString(R.string.error_uploading))
      }
      UploadStatus.STARTED -> {
        if (isUploadEnabled()) {
          applyPickedPhoto(fileUri)
          showPhoto()
        }
      }
    }
  }

  /**
   * Uses the first main player. Example: with players null, mainPlayer is null, and the non-null
   * playerColor never equals null. So the default style is stored and applied again on every
   * emission.
   */
  private fun onPlayersChanged(players: List<ManagedPlayer>?) {
    val mainPlayer = players?.filter { it.isMainPlayer }?.getOrNull(0)

    if (viewModel.playerColor != mainPlayer?.defaultColor) {
      viewModel.playerColor = mainPlayer?.defaultColor ?: AvatarStrokeStyle.defaultStyle()

      applyPlayerColor(viewModel.playerColor)
    }
  }

  /**
   * Stores the local path as photoUrl without uploading it; a later save can compare it with the
   * profile's URL.
   */
  private fun applyPickedPhoto(fileUri: String) {
    viewModel.setPickedPhotoUri(fileUri)
    showPhoto()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Restores the camera target if the fragment was recreated while the camera app was open.
    savedInstanceState?.getParcelable<Uri>(KEY_CAMERA_IMAGE_URI)?.let { cameraImageUri = it }

    // Reads the user's photo once, then stops observing
    viewModel.getUser().observe(viewLifecycleOwner, object : Observer<UserProfile2?> {
      override fun onChanged(profile: UserProfile2?) {
        viewModel.photoUrl = profile?.photoUrl
        viewModel.initials = profile?.getInitials()

        refreshPhotoPreview()

        // Removing itself keeps later profile emissions from replacing a photoUrl the user has
        // since picked.
        viewModel.getUser().removeObserver(this)
      }
    })

    // Both observers are tied to the view's lifecycle, so they stop when the view is destroyed.
    viewModel.uploadSucceeded.observe(viewLifecycleOwner) { onUploadSucceededChanged(it) }
    viewModel.players.observe(viewLifecycleOwner) { onPlayersChanged(it) }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    cameraImageUri?.let { outState.putParcelable(KEY_CAMERA_IMAGE_URI, it) }
  }

  /**
   * onActivityResult routes by these request codes, so they must differ from each other and from
   * UCrop.REQUEST_CROP. MAX_CROP_SIZE is the pixel cap on each side of the crop.
   */
  companion object {
      private const val GALLERY_REQUEST = 44
      private const val CAMERA_CAPTURE = 45
      private const val MAX_CROP_SIZE = 800
      private const val KEY_CAMERA_IMAGE_URI = "camera_image_uri"
  }
}
