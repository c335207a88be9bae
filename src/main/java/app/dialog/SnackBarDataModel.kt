package app.dialog

/**
 * Data class representing the model for a SnackBar.
 *
 * @property msg The message to be displayed in the SnackBar.
 * @property iconResId Optional resource ID for the icon to be displayed in the SnackBar.
 * @property btnResId Optional resource ID for the button in the SnackBar.
 * @property btnCallback Callback to be invoked when the button in the SnackBar is clicked.
 * @property duration Optional duration for how long the SnackBar should be displayed.
 * @property type The type/style of the SnackBar, defaults to [ToastStyle.LIGHT].
 */
data class SnackBarDataModel(
    val msg: String,
    val iconResId: Int? = null,
    val btnResId: Int? = null,
    val btnCallback: (() -> Unit)? = null,
    val duration: Int? = null,
    val type: ToastStyle = ToastStyle.LIGHT
)
