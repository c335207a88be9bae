package co.lanvevio.lanvevio.ui.filters

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup

/**
 * [StepperFilterModel2] is a component that is responsible for UI and logic of choosing a single option out of a block of multiple options
 * From user perspective, the UI looks like:
 * G [ - ] 1 [ + ]
 * When user taps the view, `1` changes to `2`, `3` and so on, when reaching the end `+` (plus) button get disabled.
 * Same otherwise: after reaching `1`, `-` (minus) get disabled.
 */
abstract class StepperFilterModel2 : EpoxyModelWithHolder<StepperFilterModel2.StepperHolder>() {

    @EpoxyAttribute
    var group: BPFiltersGroup? = null

    @EpoxyAttribute
    var selectedIds: List<Int?> = emptyList()

    @EpoxyAttribute
    var valueChangedListener: ((Int) -> Unit)? = null

    /**
     * Reports the id one step from position. For example, position 2 with increment reports
     * items[3].id.
     */
    private fun stepValue(
        position: Int,
        increment: Boolean,
        view: TextView
    ) {
        val updatedPosition = if (increment) position + 1 else position - 1
        view.text = group?.items?.get(updatedPosition)?.displayName ?: ""
        group?.items?.get(updatedPosition)?.id?.let { id ->
            valueChangedListener?.invoke(id)
        }
    }

    override fun bind(holder: StepperHolder) {
        super.bind(holder)
        // For 5 items, maxPosition is 4. With no group, maxCount falls back to 1.
        val maxCount = group?.items?.size ?: 1
        val maxPosition = maxCount - 1
        holder.title.text = group?.displayName

        val items = group?.items ?: emptyArray()
        val itemsIds = items.map { it.id }
        // The first entry of selectedIds that belongs to this group sets the position, so the
        // order of selectedIds decides ties.
        val selectedId = selectedIds.intersect(itemsIds).firstOrNull()
        val position = if (selectedId != null) {
            items.indexOfFirst { it.id == selectedId }
        } else {
            // When nothing in this group is selected, the display.current index (or 0) is used and
            // its id is reported at once, so the listener gets a value for this group.
            val position = group?.display?.current ?: 0
            group?.items?.get(position)?.id?.let { id ->
                valueChangedListener?.invoke(id)
            }
            position
        }
        holder.currentValue.text = items[position].displayName ?: ""
        // Disabling the buttons at both ends keeps stepValue from indexing outside items.
        holder.stepperPlus.isEnabled = position != maxPosition
        holder.stepperMinus.isEnabled = position != 0
        // Each click steps from the position computed at bind time.
        holder.stepperPlus.setOnClickListener {
            stepValue(
                position = position,
                increment = true,
                holder.currentValue
            )
        }
        holder.stepperMinus.setOnClickListener {
            stepValue(
                position = position,
                increment = false,
                holder.currentValue
            )
        }
    }

    inner class StepperHolder : BaseHolder() {
        val stepperPlus by bind<AppCompatButton>(R.id.stepper_plus)
        val stepperMinus by bind<AppCompatButton>(R.id.stepper_minus)
        val currentValue by bind<TextView>(R.id.current_value)
        val title by bind<TextView>(R.id.title)
    }
}
