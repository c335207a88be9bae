/*
 * Checks a context once, when the request is built.
 */
package utils

import android.app.Activity
import android.content.Context

/** Checks whether a screen may show its highlights over itself. */
object AccessChecker {
    /**
     * Tells [onResult] whether [context] is a screen that is still showing, so highlights
     * opened over it have something to point at.
     */
    class Request(context: Context?, onResult: (Boolean) -> Unit) {
        init {
            // The answer arrives synchronously inside the constructor; a null context or one that
            // is not an Activity, such as the application, gives false.
            onResult(context is Activity && !context.isFinishing && !context.isDestroyed)
        }
    }
}
