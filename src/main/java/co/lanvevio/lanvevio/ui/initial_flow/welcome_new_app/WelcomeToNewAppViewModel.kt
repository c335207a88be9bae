/*
 * Hands the welcome screen the user repository's profile LiveData; the screen observes it
 * directly, and this view model keeps no state of its own.
 */
package co.lanvevio.lanvevio.ui.initial_flow.welcome_new_app

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.activity.UserProfile2
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.UserRepository

class WelcomeToNewAppViewModel(
    private val contentRepository: ContentRepository,
    private val loginRepository: LoginRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    val userLiveData: LiveData<UserProfile2?> = userRepository.userDataLiveData
}
