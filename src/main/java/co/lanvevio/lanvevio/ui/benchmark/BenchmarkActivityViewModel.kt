/*
 * Counts launches stored in the user repository, stopping at two.
 */
package co.lanvevio.lanvevio.ui.benchmark

import co.lanvevio.lanvevio.repositories.UserRepository
import app.viewmodel.BaseViewModel

class BenchmarkActivityViewModel(userRepository: UserRepository) : BaseViewModel(userRepository) {
    fun incrementLaunchCount(): Boolean {
        // Starting from 0, successive calls return false, then true, then false from then on
        // without changing the count.
        if (userRepository.launchCount < 2) {
            userRepository.launchCount += 1
            return userRepository.launchCount == 2
        }
        return false
    }
}
