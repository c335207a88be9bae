/*
 * A no-argument function that returns the activity's default ViewModel factory by delegating
 * invoke to that property reference.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryGetter(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> by activity::defaultViewModelProviderFactory
