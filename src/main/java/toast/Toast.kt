/*
 * Builds a short platform Toast from the model's text, using the view only for its context; the
 * caller shows it.
 */
package toast

import android.view.View
import android.widget.Toast

/** A short message with its icon. */
data class ToastModel(val text: String, val iconRes: Int)

/** Shows a [ToastModel] over the screen holding [view]. */
object ToastView {
    fun make(view: View, model: ToastModel): Toast = Toast.makeText(view.context, model.text, Toast.LENGTH_SHORT)
}
