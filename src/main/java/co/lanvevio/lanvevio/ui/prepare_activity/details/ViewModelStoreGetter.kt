/*
 * A function that returns the activity's ViewModelStore, reading the property each time it is
 * invoked.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) :
    Function0<ViewModelStore> by activity::viewModelStore
