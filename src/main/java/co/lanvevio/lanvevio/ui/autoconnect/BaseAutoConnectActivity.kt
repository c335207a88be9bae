/*
 * The default factory getter is overridden, so every viewModels() lookup in subclasses goes
 * through the app's ViewModelFactory object.
 */
package co.lanvevio.lanvevio.ui.autoconnect

import androidx.lifecycle.ViewModelProvider
import app.lifecycle.ViewModelFactory
import base.ErrorHost

/**
 * Base of the auto-connect screen: its view models get their constructor arguments from the app's
 * graph.
 */
abstract class BaseAutoConnectActivity : ErrorHost() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory
}
