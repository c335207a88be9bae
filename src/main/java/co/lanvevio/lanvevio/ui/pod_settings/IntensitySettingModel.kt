/*
 * Shows a three-way radio group for a light intensity value and reports the user's choice to
 * listener. bindHolder checks the button that matches intensity and then attaches the group
 * listener. The listener maps the checked button id back to a CollectionScreenListener value in
 * onIntensityChecked.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import android.widget.RadioButton
import android.widget.RadioGroup
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder
import lighting.LightIntensity as CollectionScreenListener

abstract class IntensitySettingModel : EpoxyModelWithHolder<IntensitySettingModel.IntensityHolder>() {

    var intensity = CollectionScreenListener.MAX
    var listener: ConnectAllListener? = null

    override fun bind(holder: IntensityHolder) {
        bindHolder(holder)
    }

    open fun bindHolder(holder: IntensityHolder) {
        super.bind(holder)
        // The when has no else branch, so any value other than LOW, MEDIUM or MAX leaves the
        // group's checked state unchanged.
        when(intensity) {
            CollectionScreenListener.LOW -> holder.intensityLow.isChecked = true
            CollectionScreenListener.MEDIUM -> holder.intensityMedium.isChecked = true
            CollectionScreenListener.MAX -> holder.intensityHigh.isChecked = true
        }
        // This model's listener is attached after the initial check, so setting the bound value is
        // not reported as a change by it.
        holder.intensityToggleGroup.setOnCheckedChangeListener { radioGroup, i -> onIntensityChanged(radioGroup, i)}
    }

    private fun onIntensityChanged(radioGroup: RadioGroup, i: Int) {
        onIntensityChecked(i)
    }

    private fun onIntensityChecked(i: Int) {
        // Any other id falls back to MAX. This includes -1, which RadioGroup passes when its
        // selection is cleared.
        val intensity = when(i) {
            R.id.intensity_low -> CollectionScreenListener.LOW
            R.id.intensity_medium -> CollectionScreenListener.MEDIUM
            R.id.intensity_high -> CollectionScreenListener.MAX
            else -> CollectionScreenListener.MAX
        }

        listener?.onLightIntensityChanged(intensity)
    }

    class IntensityHolder : BaseHolder() {
        val intensityToggleGroup: RadioGroup by bind(R.id.radioGroup)
        val intensityLow: RadioButton by bind(R.id.intensity_low)
        val intensityMedium: RadioButton by bind(R.id.intensity_medium)
        val intensityHigh: RadioButton by bind(R.id.intensity_high)

    }
}
