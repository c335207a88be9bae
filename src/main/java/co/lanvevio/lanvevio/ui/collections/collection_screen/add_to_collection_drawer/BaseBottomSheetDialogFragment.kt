/*
 * Connects a bottom sheet to Hilt's fragment component by hand. The component manager is made on
 * first use. onAttach casts the component to ScreenInjector and injects the sheet, and view models
 * come from Hilt's fragment factory.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import co.lanvevio.lanvevio.ui.main.fragment.ScreenInjector
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the bottom sheets that hold @Inject fields or view models with constructor arguments:
 * the fragment component injects the sheet once it is attached, and makes its view models.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * onAttach can run again when the sheet is detached and attached; this flag limits injection
     * to the first attach.
     */
    private var injected = false

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (generatedComponent() as ScreenInjector).inject(this)
        }
    }

    /**
     * Hilt's factory wraps the default one, which still makes any view model Hilt does not
     * provide.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
