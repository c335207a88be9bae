/*
 * Parcelable arguments for SplashFragment, built from the login state.
 */
package splash

import android.os.Parcelable
import app.activity.LoginState
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so these arguments can travel in the fragment's
 * argument bundle.
 */
@Parcelize
data class SplashArgs(val destination: SplashDestination) : Parcelable {
    companion object {
        /** Login state type 1 is signed in; any other is signed out. */
        fun from(loginState: LoginState) =
            SplashArgs(if (loginState.type == 1) SplashDestination.SIGNED_IN else SplashDestination.SIGNED_OUT)
    }
}
