/*
 * Declares viewModel as a var so it can be assigned after the view is built.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm

/** A custom view driven by its own view model, which the view component injects. */
interface MvvmView<VM> {
    var viewModel: VM
}
