/*
 * Merges two repository streams into one LiveData: the user observer posts the photo URL and the
 * player observer posts the player's default colour, each wrapped in a ProfileModel tagged with
 * its ProfileAction. Both observers are added with observeForever, so each startListening needs a
 * matching stopListening, and onCleared calls it when the view model is cleared.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.profile_picture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.activity.ManagedPlayer
import app.activity.UserProfile2
import co.lanvevio.lanvevio.repositories.UserRepository

/**
 * What the profile picture shows: the user's photo and the colour of the user's own player,
 * each posted as a ProfileModel while listening.
 */
class ProfilePictureViewModel(private val userRepository: UserRepository) : ViewModel() {

    private val profileModel = MutableLiveData<ProfileModel>()

    /**
     * A null user still posts a CHANGE_USER_PICTURE, with null data.
     */
    private val userObserver = Observer<UserProfile2?> { user ->
        profileModel.value = ProfileModel(ProfileAction.CHANGE_USER_PICTURE, user?.photoUrl)
    }

    /**
     * Posts nothing when the player or its colour is null, so the last colour posted stays.
     */
    private val playerObserver = Observer<ManagedPlayer?> { player ->
        player?.defaultColor?.let { profileModel.value = ProfileModel(ProfileAction.CHANGE_USER_COLOR, it) }
    }

    fun getProfileModel(): LiveData<ProfileModel> = profileModel

    /**
     * LiveData hands its current value, if set, to a new observer at once, and ignores an observer
     * that is added a second time.
     */
    fun startListening() {
        userRepository.userDataLiveData.observeForever(userObserver)
        userRepository.mainPlayerLiveData.observeForever(playerObserver)
    }

    fun stopListening() {
        userRepository.userDataLiveData.removeObserver(userObserver)
        userRepository.mainPlayerLiveData.removeObserver(playerObserver)
    }

    override fun onCleared() {
        stopListening()
    }
}

/** What changed on the profile picture. */
enum class ProfileAction {
    CHANGE_USER_COLOR,
    CHANGE_USER_PICTURE
}

/** A change of the profile picture: the photo URL, or the colour around it. */
class ProfileModel(private val action: ProfileAction, private val data: Any?) {
    fun getAction() = action

    fun getData() = data
}

/** Hears a tap on the profile picture. */
fun interface PhotoClickCallback {
    fun onPhotoClick()
}
