/*
 * Holds the error-message TextView that a model binds text into.
 */
package app.epoxy.text

import holders.BaseHolder
import co.lanvevio.lanvevio.R
import android.widget.TextView

open class ErrorMessageHolder: BaseHolder() {

	val errorMsg by bindView<TextView>(R.id.errorMsg2)
}
