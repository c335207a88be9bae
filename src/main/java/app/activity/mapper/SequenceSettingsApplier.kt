/*
 * Copies the pod chosen for each sequence step from the settings into the model, then derives the
 * pod count from the highest chosen pod index.
 */
package app.activity.mapper

import co.lanvevio.lanvevio.models.activity_settings.ActivitySettings
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import com.lanvevio.blazepodcore.activities.models.SequenceActivityModel
import app.activity.PlayOrder

import java.util.Collections

/**
 * Applies sequence-specific settings from ActivitySettings to SequenceActivityModel.
 */
object SequenceSettingsApplier {

    /**
     * Apply sequence-specific settings (step pods) to the model.
     * Throws IllegalArgumentException if settings are incomplete.
     */
    fun applySequenceSettings(model: SequenceActivityModel, settings: ActivitySettings) {
        for (i in 0 until model.stepCount) {
            // The !! throws if the step subgroup is absent, and the indexing fails if the subgroup
            // has fewer entries than stepCount.
            val setting = settings.settingsSubGroupMap[PlayOrder.SEQUENCE_STEPS]!![i]
            val setting1 = (setting.enumSettings[SettingType.TYPE_STEP_POD_SELECTOR])
            val selectedPod = setting1?.selectedPodNumber?.value as Int?
            if (selectedPod == null)
                throw IllegalArgumentException("SequenceActivityModelFactory Error while retrieving selected pods for step $i")
            model.selectedPods.add(selectedPod)
        }
        // The count is the highest selected index plus one; e.g. pods 0, 2, 1 give 3. An empty
        // list makes Collections.max throw NoSuchElementException.
        model.podCount = Collections.max(model.selectedPods) + 1
    }
}
