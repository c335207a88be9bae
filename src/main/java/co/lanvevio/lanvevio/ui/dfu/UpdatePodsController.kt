/*
 * One Epoxy row per pod, showing its name in a view made in code.
 */
package co.lanvevio.lanvevio.ui.dfu

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import pod.bluetooth.Pod

/** The names of the pods about to be updated. */
class UpdatePodsController : EpoxyController() {

    private var pods: List<Pod> = emptyList()

    /**
     * Does not request a model build; the caller must call requestModelBuild after setting the
     * pods.
     */
    fun setData(pods: List<Pod>) {
        this.pods = pods
    }

    override fun buildModels() {
        pods.forEach { PodNameModel(it.name).id(it.hashCode().toLong()).addTo(this) }
    }

    private class PodNameModel(private val name: String) : EpoxyModel<PodNameEpoxyModel>() {
        /**
         * No layout is inflated, because buildView makes the view, so this id is never used.
         */
        override fun getDefaultLayout() = 0

        override fun buildView(parent: ViewGroup): View = PodNameEpoxyModel(parent.context)

        override fun bind(view: PodNameEpoxyModel) = view.setName(name)
    }
}
