/* Stands in for the img.ly editor SDK's stream helper. */
package storage

import android.net.Uri
import java.io.OutputStream
import license.sdk.AppContext

object UriStreams {
    @JvmStatic
    fun openOutputStream(uri: Uri): OutputStream? = AppContext.getContext().contentResolver.openOutputStream(uri)
}
