/*
 * Holds the photo choice for the photo editing screen: the selected image URI, a pending photo
 * name and a player colour. Uploads, clearing and the player list go through the user repository.
 * loadCurrentPhoto seeds the selection from the loaded profile.
 */
package co.lanvevio.lanvevio.ui.profile.editphoto

import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import na.ColorValue

class EditUserPhotoViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    private val photoUploaded = MutableLiveData<Boolean>()

    private var selectedPhotoUri: String? = null
    private var pendingPhotoName: String? = null
    private var playerColor: ColorValue = ColorValue.defaultValue()

    fun setProfilePicFileUri(
        profilePicFileUri: String
    ) {
        selectedPhotoUri = profilePicFileUri
    }

    fun setPendingPhotoName(photoName: String?) {
        this.pendingPhotoName = photoName
    }

    /**
     * Writes the same field as setProfilePicFileUri but also accepts null.
     */
    fun setSelectedPhotoUri(photoUri: String?) {
        this.selectedPhotoUri = photoUri
    }

    fun loadCurrentPhoto() {
        // Does nothing when the profile has not loaded or has no photo URL; otherwise the existing
        // photo becomes the selection and photoUploaded reports true.
        userRepository.userProfile().value?.photoUrl?.let {
            selectedPhotoUri = it
            photoUploaded.value = true
        }
    }

    fun uploadPhoto(fileUri: String) = userRepository.uploadPhoto(fileUri)

    fun clearPhoto() {
        // Clears both the local selection and the repository's selected photo.
        selectedPhotoUri = null
        userRepository.clearSelectedPhoto()
    }

    fun getPlayerColor(): ColorValue {
        return playerColor
    }

    fun getPhotoUploaded(): LiveData<Boolean> = photoUploaded

    fun getUserPhoto() = userRepository.userProfile()

    fun getSelectedPhotoUri() = selectedPhotoUri

    fun getPhotoList() = userRepository.players()

    fun setPlayerColor(color: ColorValue) {
        playerColor = color
    }
}
