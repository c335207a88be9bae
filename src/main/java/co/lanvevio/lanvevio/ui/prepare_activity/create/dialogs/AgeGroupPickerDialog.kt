/*
 * Shows a wheel listing each AgeGroup value's group text and, when the title is tapped, writes the
 * chosen group back into an EnumSetting. The caller passes the settings through setSettings and
 * the callback through setOnConfirm. Settings passed before the view is built let the wheel
 * preselect the current value. The wheel data is built from ageGroups in the same order, so a
 * selected position maps straight back to its enum entry. Confirming stores selectedGroup, runs
 * the callback and then dismisses the dialog.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.activity.UserProfile2.AgeGroup
import app.navigation.selectItemIfPresent
import app.navigation.setHapticFeedback
import app.ui.binding.LinearContentBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import com.zyyoona7.wheel.WheelView
import javax.inject.Inject
import membership.HapticManager

class AgeGroupPickerDialog : HiltParticipantDialogFragment() {

    companion object {
        val TAG: String = AgeGroupPickerDialog::class.java.simpleName
    }

    // viewBinding
    private var binding: LinearContentBinding? = null

    /**
     * Shared settings object that is edited in place on confirm; while it is null, confirming
     * changes nothing but still runs the callback and dismisses.
     */
    private var settings: EnumSetting? = null

    private var onConfirm: (() -> Unit)? = null

    private val ageGroups = AgeGroup.values()

    /**
     * The value written on confirm; it stays NOT_SET if neither setSettings nor a wheel selection
     * supplies one.
     */
    private var selectedGroup = AgeGroup.NOT_SET

    @Inject
    lateinit var hapticManager: HapticManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LinearContentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no references to views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.header?.messageText?.text = getString(R.string.heading_age_group)

        binding?.title?.setOnClickListener(::onConfirmClick)

        setupWheel(view)
    }

    private fun onConfirmClick(view: View) {
        settings?.playerDetailsSettings?.ageGroup?.value = selectedGroup

        onConfirm?.invoke()
        dismiss()
    }


    private fun setupWheel(view: View) {
        view.findViewById<WheelView<String>>(R.id.wheelView).apply {

            typeface = ResourcesCompat.getFont(view.context, R.font.caption)

            // create data
            val data = ageGroups.map { it.group }

            setData(data)

            // preselect the configured age group
            settings?.playerDetailsSettings?.ageGroup?.value?.let { ageGroup ->
                ageGroup.group?.let { selectItemIfPresent(data, it) }
            }

            setOnItemSelectedListener { wheelView, data, position ->
                onWheelItemSelected(wheelView, data, position)
            }

            setHapticFeedback(hapticManager)
        }
    }

    private fun onWheelItemSelected(view: WheelView<String>, data: String, position: Int) {
        // Relies on data being mapped from ageGroups in order, so position 2 is always
        // ageGroups[2].
        selectedGroup = ageGroups[position]
    }

    fun setSettings(enumSettings: EnumSetting) {
        this.settings = enumSettings
        enumSettings.playerDetailsSettings?.ageGroup?.value?.let {
            selectedGroup = it
        }
    }

    fun setOnConfirm(onConfirm: (() -> Unit)?) {
        this.onConfirm = onConfirm
    }
}
