/*
 * Abstract Epoxy model whose holder binds only the clContainerView layout, leaving the layout
 * choice and any other binding to subclasses.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import androidx.constraintlayout.widget.ConstraintLayout
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

abstract class BaseCollectionModel : EpoxyModelWithHolder<BaseCollectionModel.ContainerHolder>() {

    inner class ContainerHolder : BaseHolder() {
        val clContainerView by bind<ConstraintLayout>(R.id.clContainerView)
    }
}
