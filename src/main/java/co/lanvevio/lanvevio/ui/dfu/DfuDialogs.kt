package co.lanvevio.lanvevio.ui.dfu

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.navigation.showAlertDialog
import app.navigation.showConfirmDialog

/** The update screens' alert: a message with a positive and an optional negative button. */
fun AppCompatActivity.showAlertDialog(
    title: String?,
    message: String,
    positiveBtnLabel: String,
    negativeBtnLabel: String? = null,
    positiveCallback: (() -> Unit)? = null,
    negativeCallback: (() -> Unit)? = null,
    dialogTag: String? = null,
) = showAlertDialog(
    title = title,
    body = message,
    firstBtn = positiveBtnLabel,
    secondBtn = negativeBtnLabel,
    onSecondClick = negativeCallback,
    onFirstClick = positiveCallback,
    tag = dialogTag,
)

/** The update screens' confirmation: [onConfirm] on the confirm button, [onCancel] on dismiss. */
fun Fragment.showConfirmDialog(
    tag: String?,
    title: String?,
    message: String,
    confirmText: String,
    onCancel: (() -> Unit)?,
    onConfirm: (() -> Unit)?,
) = showConfirmDialog(
    title = title,
    body = message,
    firstBtn = confirmText,
    onSecondClick = onCancel,
    onFirstClick = onConfirm,
    tag = tag,
)
