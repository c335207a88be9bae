/*
 * A single no-argument callback, where what closing does is left to the implementation.
 */
package app.profile

/** The edit-profile host of UserEditPictureFragment: closes the picture screen. */
interface EditProfileListener {
    fun close()
}
