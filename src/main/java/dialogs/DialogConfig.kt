/*
 * Describes an alert. Being Serializable, all of it travels in AlertDialogFragment's arguments,
 * including isCancelable, which is set after construction.
 */
package dialogs

import java.io.Serializable

/**
 * What an [AlertDialogFragment] shows: an optional title and icon, the message, the confirm
 * button, an optional cancel button and an optional extra line under the message.
 *
 * Screens name the buttons positiveButton/negativeButton, positive/negative, or (the second
 * constructor) positiveText/negativeText; all mean the same two buttons.
 */
class DialogConfig(
    val title: String? = null,
    val message: String? = null,
    positiveButton: String? = null,
    negativeButton: String? = null,
    val extra: String? = null,
    positive: String? = null,
    negative: String? = null,
    val icon: Int? = null
) : Serializable {

    /**
     * The long name wins over its alias: positiveButton "OK" with positive "Yes" gives "OK". The
     * alias is used only when the long name is null.
     */
    val positiveButton: String? = positiveButton ?: positive
    val negativeButton: String? = negativeButton ?: negative

    // The CharSequence types keep plain positional calls on the first constructor.
    constructor(
        title: CharSequence? = null,
        message: CharSequence? = null,
        positiveText: String?,
        negativeText: String? = null,
        extra: String? = null,
        icon: Int? = null
    ) : this(title?.toString(), message?.toString(), positiveText, negativeText, extra, icon = icon)

    /** Whether back and a touch outside close the dialog; screens set it under either name. */
    var isCancelable: Boolean = false
        /**
         * Renamed for the JVM, as is the setter of cancelable, so neither clashes with the
         * setCancelable function below; Java callers see setIsCancelable and setCancelableFlag.
         */
        @JvmName("setIsCancelable") set

    /**
     * Has no storage of its own; reads and writes go to isCancelable, which is false unless set.
     */
    var cancelable: Boolean
        get() = isCancelable
        @JvmName("setCancelableFlag") set(value) {
            isCancelable = value
        }

    fun setCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }
}
