/*
 * Epoxy controller that shows one row per pod label and reports the zero-based index of the
 * clicked row; it builds its models once, at construction.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import com.airbnb.epoxy.EpoxyController

class SelectPodController(private val pods: List<String>, var listener: ((Int) -> Unit)?)
	: EpoxyController() {
	init {
		requestModelBuild()
	}

	override fun buildModels() {
		pods.forEachIndexed { index, pod ->
			SelectPodModel()
				.setLabel(pod)
				.setPod(pod)
				.setLast(index == pods.lastIndex)
				.setClickListener { _ ->
					listener?.invoke(index)
				}
				.addTo(this)
		}
	}
}
