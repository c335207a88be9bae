/*
 * Backs a participant picker list. The full list is set through allParticipants, and search
 * narrows a working copy by a case-insensitive name match. Each rebuild emits one clickable row
 * per remaining participant, marks the last one, and shows an empty-state row when none remain.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import app.activity.BaseParticipant
import app.gating.AppUtils
import co.lanvevio.lanvevio.ui.main.fragment.EmptyItemModel
import com.airbnb.epoxy.EpoxyController
import java.util.Locale

class ChooseParticipantDrawerController(var listener: ((BaseParticipant) -> Unit)?) : EpoxyController() {
	private var searchedParticipants: MutableList<BaseParticipant> = mutableListOf()

	var allParticipants: List<BaseParticipant> = emptyList()
		set(value) {
			field = value
			// A fresh copy lets search clear and refill it without touching the caller's list, and
			// setting the list also drops any earlier filter.
			searchedParticipants = ArrayList(field)
			requestModelBuild()
		}

	override fun buildModels() {
		searchedParticipants.forEachIndexed { index, participant ->
			ChooseParticipantModel()
				.setLabel(participant.pid)
				.setParticipant(participant)
				.setLast(index == searchedParticipants.lastIndex)
				.clickListener { view ->
					AppUtils.hideSoftKeyboardFromView(view)
					listener?.invoke(participant)
				}
				.addTo(this)
		}

		if (searchedParticipants.size > 10) {
			ChooseParticipantModel()
				.id(1652).addTo(this)
		}

		if (searchedParticipants.isEmpty()) {
			EmptyItemModel()
				.id(597)
				.addTo(this)
		}
	}

	fun search(s: String) {
		searchedParticipants.clear()
		val query = s.lowercase(Locale.getDefault())
		allParticipants.forEach {
			if ((it.name ?: "").lowercase(Locale.getDefault()).contains(query)) {
				searchedParticipants.add(it)
			}
		}

		requestModelBuild()
	}
}
