/*
 * Maps each sign-in method to a drawable resource ID, which callers read through iconResId.
 */
package co.lanvevio.lanvevio.repositories

import co.lanvevio.lanvevio.R

/** A way the user signs in, with the icon that shows it on the profile. */
enum class AuthProvider(val iconResId: Int) {
    PASSWORD(R.drawable.ic_sign_in_email),
    GOOGLE(R.drawable.google_icon),
    FACEBOOK(R.drawable.ic_facebook),
    APPLE(R.drawable.ic_apple)
}
