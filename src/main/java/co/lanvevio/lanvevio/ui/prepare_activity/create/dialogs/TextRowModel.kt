/*
 * Epoxy row model that shows a single line of text with an optional click listener, plus a bottom
 * separator whose visibility is set from showSeparator on each bind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import android.view.View
import android.widget.TextView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder
import app.navigation.ViewUtils

@EpoxyModelClass(layout = R.layout.item_single_text_row)
abstract class TextRowModel : EpoxyModelWithHolder<TextRowModel.Holder>() {
	@EpoxyAttribute
	var text: String? = null

	@EpoxyAttribute
	@JvmField
	var showSeparator: Boolean = false

	@EpoxyAttribute
	@JvmField
	var clickListener: View.OnClickListener? = null
	fun getClickListener() = clickListener

	override fun bind(holder: Holder) {
		holder.tvName.text = text
		holder.tvName.setOnClickListener(clickListener)
		val v = holder.separator
		if (showSeparator) {
			ViewUtils.setInvisible(v)
		} else {
			ViewUtils.setVisible(v)
		}
	}

	override fun unbind(holder: Holder) {
		// Clears the click listener so a recycled view does not keep calling the previous row's
		// handler.
		holder.tvName.setOnClickListener(null)
	}

	class Holder : BaseHolder() {
		/**
		 * Both views are looked up by id in the item_single_text_row layout.
		 */
		val tvName: TextView by bind(R.id.text)
		val separator: View by bind(R.id.border_bottom)
	}
}
