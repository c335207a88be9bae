/*
 * Returns the CreationExtras from the given producer when there is one and it returns non-null,
 * and otherwise returns the activity's default extras.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        return activity.defaultViewModelCreationExtras
    }
}
