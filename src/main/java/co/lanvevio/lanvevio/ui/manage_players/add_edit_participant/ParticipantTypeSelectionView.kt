/*
 * One selectable tile with an icon and a label, used for either option inside the participant type
 * toggle. The init block inflates the layout and switches the background on tablet layouts. If the
 * XML gives participantType2, it also sets the label text and icon for that type. After that, only
 * select and deselect change the tile, by flipping the selected state of the icon and the
 * container so resources that react to the selected state can change.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import app.gating.AppUtils

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType

class ParticipantTypeSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var icon: ImageView? = null
    private var label: TextView? = null
    private var container: ConstraintLayout? = null
    /**
     * Holds the toggle state; updateVisualState copies it to the icon and container but not to the
     * label.
     */
    private var selected: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_participant_type_selection, this, true)
        this.icon = findViewById(R.id.ivIcon2)
        this.label = findViewById(R.id.tvLabel3)
        this.container = findViewById(R.id.clContainer)

        val viewContext = getContext()
        if (AppUtils.isTabletLayout(viewContext)) {
            container?.setBackgroundResource(R.drawable.blazpod_bg_component_tablet)
        }

        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(it, R.styleable.ParticipantTypeSelectionView, 0, 0)
            // Without this attribute the tile keeps whatever icon and text the inflated layout
            // already has.
            if (typedArray.hasValue(R.styleable.ParticipantTypeSelectionView_participantType2)) {
                val participantType = typedArray.getInt(
                    R.styleable.ParticipantTypeSelectionView_participantType2,
                    0
                )
                // The XML integer is matched against ParticipantType ordinals, so the attribute
                // values must follow the enum's order. A value matching neither ordinal yields
                // null and leaves the layout defaults in place.
                val participantTypeStyle = when (participantType) {
                    ParticipantType.PLAYER.ordinal -> ParticipantTypeView(
                        R.string.other_uc,
                        R.drawable.ic_other_selected
                    )
                    ParticipantType.TEAM.ordinal -> ParticipantTypeView(
                        R.string.team_uc,
                        R.drawable.ic_team_selected
                    )
                    else -> null
                }
                participantTypeStyle?.let { participantTypeStyleVal ->
                    icon?.setImageResource(participantTypeStyleVal.imageSelector)
                    label?.setText(participantTypeStyleVal.nameRes)
                }
            }

        }
    }

    private fun updateVisualState() {
        icon?.isSelected = selected
        container?.isSelected = selected
    }

    fun select() {
        selected = true
        updateVisualState()
    }

    fun deselect() {
        selected = false
        updateVisualState()
    }

    /**
     * Pairs the label string and the icon drawable chosen for a participant type.
     */
    data class ParticipantTypeView(
        @StringRes
        val nameRes: Int,
        @DrawableRes
        val imageSelector: Int
    )
}
