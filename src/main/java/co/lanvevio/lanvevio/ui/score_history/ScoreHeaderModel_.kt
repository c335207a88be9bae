package co.lanvevio.lanvevio.ui.score_history

import android.view.ViewParent
import co.lanvevio.lanvevio.R

/** The model Epoxy builds from [ScoreHeaderModel]: its holder, its layout and chained setters. */
class ScoreHeaderModel_ : ScoreHeaderModel() {

    override fun createNewHolder(parent: ViewParent): ToggleTextViews = ToggleTextViews()

    override fun getDefaultLayout(): Int = R.layout.score_header

    override fun id(vararg ids: Number?): ScoreHeaderModel_ {
        super.id(*ids)
        return this
    }

    fun titleText(titleText: String): ScoreHeaderModel_ {
        onMutation()
        this.titleText = titleText
        return this
    }

    fun valueText(valueText: String): ScoreHeaderModel_ {
        onMutation()
        this.valueText = valueText
        return this
    }
}
