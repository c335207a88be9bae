package app.dialogs

import java.io.Serializable

/** What a [ConfirmDialog] shows; the extra text is shown only with [showExtra]. */
data class ConfirmDialogArgs(
    val title: String?,
    val body: String,
    val firstBtn: String,
    val secondBtn: String? = null,
    val extraText: String? = null,
    val showExtra: Boolean = false
) : Serializable {

    /** Whether back and a touch outside close the dialog. */
    var isCancelable: Boolean = false
}
