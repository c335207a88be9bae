package co.lanvevio.lanvevio.ui.initial_flow.welcome_new_app

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import model.UserProfile
import repository.ContentRepository
import repository.LoginRepository
import repository.UserRepository

/**
 * Exposes only the user profile stream; the content and login repositories are held but not read
 * here.
 */
class WelcomeToNewAppViewModel(
    private val contentRepository: ContentRepository,
    private val loginRepository: LoginRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    val userLiveData: LiveData<UserProfile> = userRepository.getUserLiveData()
}
