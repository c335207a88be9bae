/*
 * Passes the user repository's userDataLiveData to WelcomeFragment, which observes it to fill a
 * name into its messages.
 */
package app.welcome

import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.UserRepository

class WelcomeViewModel(
    private val contentRepository: ContentRepository,
    private val loginRepository: LoginRepository,
    private val userRepository: UserRepository
    ): ViewModel() {


    /**
     * Shares the repository's LiveData itself rather than a copy of its current value.
     */
    val user = userRepository.userDataLiveData
}
