/*
 * Dialog that lets the user choose exactly colorsCount colours for an EnumSetting and writes them
 * into the setting's colour overrides. setSettings must run before the view is created; otherwise
 * the dialog dismisses at once. The picker starts with the current colours selected, and the
 * confirm label is enabled only when the selection is full. Confirming calls onDone and then
 * dismisses.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import co.lanvevio.lanvevio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialog
import app.ui.binding.ColorPickerBinding3
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import avatar.AvatarStrokeStyle

class SettingsDeleteDialog : BaseDialog() {
	private var binding: ColorPickerBinding3? = null
	private lateinit var settings: EnumSetting

	var onDone: Function0<Unit>? = null

	fun setSettings(settings: EnumSetting) {
		this.settings = settings
	}

	private fun finishSelection() {
		onDone?.invoke()
		dismiss()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = ColorPickerBinding3.inflate(inflater)
		return binding?.rootView
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		if (!::settings.isInitialized) {
			dismiss()
			return
		}

		binding?.run {
			// Sets the picker's random option and picks the matching top margin for the label from
			// the dimension resources.
			if (settings.isWithRandom) {
				colorPicker.withRandom = true
				(labelText.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
					resources.getDimensionPixelSize(R.dimen.delete_dialog_label_margin_random)
			} else {
				colorPicker.withRandom = false
				(labelText.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
					resources.getDimensionPixelSize(R.dimen.delete_dialog_label_margin)
			}
			previewSection.messageText.setText(
				resources.getQuantityString(
					R.plurals.colors_count, settings.colorsCount, settings.colorsCount
				)
			)
			colorPicker.maxSelection = settings.colorsCount
			colorPicker.onChanged = {
				labelText.isEnabled = colorPicker.selectionCount == settings.colorsCount
			}
			// The current colours, automatic or chosen, are the initial selection.
			colorPicker.initialSelection = settings.colors.map { it.getValue() }
			labelText.setOnClickListener {
				val selected = colorPicker.getSelectedColors()
				// Writes selected[i] into colors[i] for each of the first colorsCount entries.
				// This relies on the label being enabled only when the selection is full.
				for (i in 0 until settings.colorsCount) {
					settings.colors[i].overrideValue = selected[i]
				}

				finishSelection()
			}
		}
	}

	companion object {
		private val TAG = SettingsDeleteDialog::class.java.simpleName

		fun getTag() = TAG
	}
}
