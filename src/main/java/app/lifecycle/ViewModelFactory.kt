/*
 * Supplies view models to ViewModelProvider by passing the requested class's Java class to
 * ViewModelCreator and casting the result; the creation extras are not used.
 */
package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

internal object ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras
    ): T {
        @Suppress("UNCHECKED_CAST")
        return ViewModelCreator.create(modelClass.java) as T
    }
}
