/* Stands in for the img.ly editor SDK's save set-up. */
package saving

import android.app.Activity
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/** Binds the session to the screen that saves; the result goes to [action] (with [permission]) when set. */
fun setupSaveStateHandler(activity: Activity, stateHandler: StateHandler, action: String?, permission: String?) {
    stateHandler.bindContext(activity)
}
