package co.lanvevio.lanvevio.ui.benchmark

import co.lanvevio.lanvevio.repositories.UserRepository
import app.viewmodel.BaseViewModel

class BenchmarkRoundViewModel(userRepository: UserRepository) : BaseViewModel(userRepository)
{
    // Raises the stored count while it is below 2; true only when this call brings it to 2
    fun incrementAttemptAndCheck() : Boolean
    {
        // Once the count reaches 2 it is never raised again, so a true result happens once. For
        // example, 0→1 returns false, 1→2 returns true, and later calls return false.
        return if(userRepository.attemptCount < 2)
        {
            userRepository.attemptCount = userRepository.attemptCount.plus(1)
            userRepository.attemptCount == 2
        }
        else
            false
    }
}
