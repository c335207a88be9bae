package app.walkthrough

import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.WalkthroughsRepository

/**
 * Base view model for walkthrough screens.
 */
abstract class WalkthroughViewModel(
    userRepository: UserRepository,
    private val walkthroughsRepository: WalkthroughsRepository
) : BaseViewModel(userRepository) {

    /**
     * Mark given walkthrough as shown.
     */
    protected fun markWalkthroughShown(walkthroughKey: String) {
        // Delegates to the repository under the given key, so callers must pass the same key the
        // repository checks later.
        walkthroughsRepository.markShown(walkthroughKey)
    }
}
