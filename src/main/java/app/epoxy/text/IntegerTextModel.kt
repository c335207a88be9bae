/*
 * Epoxy model that puts a string resource id into the holder's error TextView and always spans the
 * full grid row.
 */
package app.epoxy.text

import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class IntegerTextModel : EpoxyModelWithHolder<ErrorMessageHolder>() {

	var text: Int? = null
		private set
	val errorMsgRes: Int? get() = text


	override fun bind(
		holder: ErrorMessageHolder
	) {
		super.bind(holder)

		// A null id leaves the view's current text unchanged.
		text?.let {
			holder.errorMsg.setText(it)
		}
	}

	override fun getSpanSize(
		totalSpanCount: Int,
		position: Int,
		itemCount: Int
	): Int {
		return totalSpanCount
	}
}
