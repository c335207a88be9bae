/*
 * Epoxy model for one participant row in player management. bind fills in the name and pod color,
 * tints the background stroke with the same color at 1 dp width, and shows either the default
 * badge or the settings dots. A null participant leaves the holder untouched. Tapping the row
 * calls listener.onEdit. The dots open a popup menu built through nested builder lambdas (menu,
 * section, single item), whose one entry calls listener.onDelete.
 */
package co.lanvevio.lanvevio.ui.manage_players

import app.gating.AppUtils
import popupmenu.PopupMenuBuilder
import popupmenu.popupMenu
import holders.BaseHolder
import app.activity.BaseParticipant
import app.activity.TeamDeepLink
import spans.CustomTypefaceSpan
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.PodColorView
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ParticipantRowModel : EpoxyModelWithHolder<ParticipantRowModel.ParticipantHolder>() {

    var listener: ParticipantActionListener? = null
    var participant: BaseParticipant? = null

    override fun bind(holder: ParticipantHolder) {
        participant?.let { item ->
            holder.tvName.text = item.name

            with(holder.layout) {
                setOnClickListener { onRowClicked(item, it) }
            }

            holder.podColorView.setColor(item.defaultColor)
            AppUtils.setBackgroundStrokeTint(
                holder.layoutBg,
                item.defaultColor,
                AppUtils.dpToPx(1f)
            )
            // Default participants get the badge and no dots, so this row offers them no delete
            // menu.
            if (item.isDefault) {
                holder.tvDefaultBadge.visibility = View.VISIBLE
                holder.ivSettingsDots.visibility = View.GONE
            } else {
                holder.tvDefaultBadge.visibility = View.GONE
                holder.ivSettingsDots.visibility = View.VISIBLE
            }

            holder.ivSettingsDots.setOnClickListener {
                showPopupMenu(holder, item, it)
            }
        }
    }

    /**
     * Only the row click is cleared; the dots' listener stays set until the next bind replaces it.
     */
    override fun unbind(holder: ParticipantHolder) {
        holder.layout.setOnClickListener(null)
    }

    private fun onRowClicked(participant: BaseParticipant, @Suppress("UNUSED_PARAMETER") view: View) {
        listener?.onEdit(participant)
    }

    private fun showPopupMenu(holder: ParticipantHolder, item: BaseParticipant, view: View) {
        // The lambda runs with the PopupMenuBuilder as receiver, which is handed on as this.
        popupMenu { buildPopupMenu(holder, item, view, this) }
            .show(view.context, view)
    }

    private fun buildPopupMenu(
        holder: ParticipantHolder,
        item: BaseParticipant,
        view: View,
        builder: PopupMenuBuilder
    ) {
        builder.setStyle(R.style.PopupMenu)
        builder.section { buildMenuSection(holder, item, view, this) }
        builder.setGravity(Gravity.CENTER)
    }

    private fun buildMenuSection(
        holder: ParticipantHolder,
        item: BaseParticipant,
        view: View,
        sectionBuilder: PopupMenuBuilder.SectionBuilder
    ) {
        sectionBuilder.item { buildMenuItem(holder, item, view, this) }
    }

    private fun buildMenuItem(
        holder: ParticipantHolder,
        item: BaseParticipant,
        view: View,
        itemBuilder: PopupMenuBuilder.ItemBuilder
    ) {
        val context = holder.ivSettingsDots.context
        // TeamDeepLink participants get the team deletion label; every other participant gets the
        // player deletion label.
        val id = if (item is TeamDeepLink) {
            R.string.delete_team
        } else {
            R.string.delete_player
        }
        val actionName = context.getString(id)

        val actionNameSpan = SpannableString(actionName)
        val actionNameFont = ResourcesCompat.getFont(context, R.font.source_sans_pro_semi_bold)
        // The semibold typeface span covers the whole label, from 0 to its length.
        actionNameSpan.setSpan(
            CustomTypefaceSpan("", actionNameFont),
            0,
            actionNameSpan.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        itemBuilder.setLabel(actionNameSpan)
        itemBuilder.setOnClick { onMenuItemSelected(item) }

        // The label color is resolved from the tapped view's context.
        val color = ContextCompat.getColor(view.context, R.color.danger_50)
        itemBuilder.setLabelColor(color)
    }

    private fun onMenuItemSelected(item: BaseParticipant) {
        listener?.onDelete(item)
    }

    /**
     * Views are looked up by id through bindView; layoutBg carries the tinted stroke and layout
     * takes the row click.
     */
    inner class ParticipantHolder : BaseHolder() {
        val layout by bindView<View>(R.id.layout)
        val layoutBg by bindView<View>(R.id.layoutBg)
        val podColorView by bindView<PodColorView>(R.id.podColorView)
        val tvName by bindView<TextView>(R.id.tvName)
        val tvDefaultBadge by bindView<TextView>(R.id.tvDefaultBadge)
        val ivSettingsDots by bindView<ImageView>(R.id.ivSettingsDots)
    }
}
