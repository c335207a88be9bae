/*
 * The default factory getter is overridden, so every viewModels() lookup in subclasses gets its
 * instance from the app's ViewModelFactory object.
 */
package co.lanvevio.lanvevio.ui.access

import androidx.lifecycle.ViewModelProvider
import app.lifecycle.ViewModelFactory
import base.ErrorHost

/**
 * Base of the Bluetooth permissions screen: its view models get their constructor arguments from
 * the app's graph.
 */
abstract class BluetoothPermissionsActivityBase : ErrorHost() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory
}
