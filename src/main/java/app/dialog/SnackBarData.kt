/*
 * Each field takes the first non-null value among its primary name and its other names, in order.
 */
package app.dialog

/**
 * What a snackbar shows: the message, an optional icon before it, an optional button (its text
 * resource and what it does) with an optional icon after it, the colour scheme and how long it
 * stays (null: the bar's default).
 *
 * Screens name these fields in more than one way; the parameters after [duration] are those other
 * names: title for the message, icon or iconRes for the icon, btnRes, textRes or retryText for the
 * button text, action for its callback and toastStyle for the colour scheme.
 */
class SnackBarData(
    message: String? = null,
    iconResId: Int? = null,
    btnResId: Int? = null,
    btnCallback: (() -> Unit)? = null,
    val endIconResId: Int? = null,
    type: ToastStyle? = null,
    val duration: Int? = null,
    title: String? = null,
    icon: Int? = null,
    iconRes: Int? = null,
    btnRes: Int? = null,
    textRes: Int? = null,
    retryText: Int? = null,
    action: (() -> Unit)? = null,
    toastStyle: ToastStyle? = null
) {
    /**
     * With neither message nor title given, the message is the empty string.
     */
    val message: String = message ?: title.orEmpty()
    val iconResId: Int? = iconResId ?: icon ?: iconRes
    /**
     * For example, btnResId null, btnRes 5 and textRes 7 give 5, because earlier names win.
     */
    val btnResId: Int? = btnResId ?: btnRes ?: textRes ?: retryText
    val btnCallback: (() -> Unit)? = btnCallback ?: action
    /**
     * Falls back to LIGHT when no style is given under either name.
     */
    val type: ToastStyle = type ?: toastStyle ?: ToastStyle.LIGHT
}
