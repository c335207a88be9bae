/*
 * Suspends until LoginRepository's LiveData login status yields a usable state, and returns the
 * first one that qualifies.
 */
package app.content

import androidx.lifecycle.asFlow
import co.lanvevio.lanvevio.repositories.LoginRepository
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import app.activity.LoginState

class LoginGate(
    private val loginRepository: LoginRepository
) {
    suspend fun checkLoginState(): LoginState {
        val loginStatusFlow = loginRepository.loginStatus.asFlow()
        // Null values and states whose type is not 1 are skipped; this never returns if no such
        // state ever arrives.
        return loginStatusFlow.filterNotNull().first { it.type == 1 }
    }
}
