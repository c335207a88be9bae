/*
 * Hands view-model construction to DetailBarBinding.graph, turning the vararg scope into a list;
 * the object keeps no state of its own.
 */
package app.lifecycle

import di.DetailBarBinding

/**
 * Makes every view model from the app's graph: its constructor arguments are the graph's
 * singletons, and [scope] objects (e.g. a SavedStateHandle) are used first.
 */
internal object ViewModelCreator {
    fun <T> create(modelClass: Class<T>, vararg scope: Any): T =
        DetailBarBinding.graph.create(modelClass, scope.toList())
}
