/*
 * Epoxy model for the score_header layout that, on bind, writes the title string into the holder's
 * bold text view and the value string into its non-bold one.
 */
package co.lanvevio.lanvevio.ui.score_history

import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import org.threeten.bp.LocalDate

@EpoxyModelClass(layout = R.layout.score_header)
abstract class ScoreHeaderModel : EpoxyModelWithHolder<ToggleTextViews> {

  constructor() : super()

  @EpoxyAttribute var titleText: String = ""
  @EpoxyAttribute var valueText: String = ""
  @EpoxyAttribute var extraData: LocalDate? = null

  override fun bind(holder: ToggleTextViews) {
    super.bind(holder)
    holder.tvBold.text = titleText
    holder.tvNotBold.text = valueText
  }
}
