/*
 * The default factory getter is overridden, so every viewModels() lookup in subclasses goes
 * through ViewModelFactory.
 */
package co.lanvevio.lanvevio.ui.benchmark

import androidx.lifecycle.ViewModelProvider
import app.lifecycle.ViewModelFactory
import base.ErrorHost

/**
 * Base of the benchmark screen: its view models get their constructor arguments from the app's
 * graph.
 */
abstract class BenchmarkActivityBase : ErrorHost() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory
}
