/*
 * Holds the photo picker's state so it outlives fragment recreation. It can be shared by a picker
 * and its parent. photoUrl holds either a server URL or a local cropped file path. User and player
 * data come straight from UserRepository as LiveData. uploadSucceeded is the only LiveData it
 * writes itself.
 */
package app.profile.photo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.activity.UserProfile2
import co.lanvevio.lanvevio.repositories.UserRepository
import avatar.AvatarStrokeStyle
import upload.UploadStatus
import javax.inject.Inject

class PhotoPickerViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

  var photoUrl: String? = null
  var initials: String? = null
  var playerColor: AvatarStrokeStyle = AvatarStrokeStyle.defaultStyle()

  private val _uploadSucceeded = MutableLiveData<Boolean>()
  val uploadSucceeded : LiveData<Boolean> = _uploadSucceeded

  fun getUser() : LiveData<UserProfile2?> = userRepository.userDataLiveData

  val players
    get() = userRepository.playersLiveData

  /**
   * Restores photoUrl from the cached profile and signals true. With no profile or no URL it does
   * nothing, so no redraw happens.
   */
  fun loadUserPhoto() {
    val userPhotoUrl = getUser().value?.photoUrl

    if (userPhotoUrl != null) {
      photoUrl = userPhotoUrl
      _uploadSucceeded.value = true
    }
  }

  fun uploadPhoto(fileUri: String): LiveData<UploadStatus> {
    @Suppress("UNCHECKED_CAST")
    return userRepository.uploadUserPhoto(fileUri) as LiveData<UploadStatus>
  }

  fun removePhoto() {
    photoUrl = null

    userRepository.clearLoginUser()
  }

  fun setPickedPhotoUri(profilePicFileUri: String) {
    photoUrl = profilePicFileUri
  }
}
