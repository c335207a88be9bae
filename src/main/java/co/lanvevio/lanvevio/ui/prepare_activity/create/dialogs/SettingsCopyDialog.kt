/*
 * Dialog that lets the user pick a pod number for an EnumSetting. setSettings must be called
 * before the view is created, or the dialog dismisses itself. It lists labelled pods, writes the
 * picked pod into the setting's override, and calls onDone before dismissing.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import co.lanvevio.lanvevio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseDialog
import app.ui.binding.RecyclerListBinding2
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import java.util.Locale

class SettingsCopyDialog : BaseDialog() {
	private var binding: RecyclerListBinding2? = null
	private var podController: SelectPodController? = null
	private var settings: EnumSetting? = null

	var onDone: Function0<Unit>? = null

	fun setSettings(settings: EnumSetting) {
		this.settings = settings
	}

	private fun finishSelection() {
		onDone?.invoke()
		dismiss()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = RecyclerListBinding2.inflate(inflater)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		if (settings == null) {
			dismiss()
			return
		}


		binding?.emptyState?.messageText?.setText(R.string.copy_settings_message)
		val items = ArrayList<String>()
		// One label per pod: a count of 3 gives Pod #1 to Pod #3, and a null count gives an empty
		// range and no rows.
		for (i in 1..(settings?.podsPerStationForSelectedPod ?: 0)) {
			items.add(String.format(Locale.US, "Pod #%d", i))
		}
		podController = SelectPodController(items) {
			// The controller passes the zero-based row index, so picking Pod #2 stores 1.
			settings?.selectedPodNumber?.overrideValue = it
			finishSelection()
		}
		binding?.recyclerView?.apply {
			layoutManager = LinearLayoutManager(context)
			setHasFixedSize(true)
			adapter = podController?.adapter
		}
	}

	companion object {
		private val TAG = SettingsCopyDialog::class.java.simpleName

		fun getTag() = TAG
	}
}
