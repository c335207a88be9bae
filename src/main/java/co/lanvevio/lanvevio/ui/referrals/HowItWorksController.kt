/*
 * Builds one item model per title and text entry in data, each given its list position as id, so
 * ids follow order rather than content.
 */
package co.lanvevio.lanvevio.ui.referrals

import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPTitleText

class HowItWorksController(
    val data: List<BPTitleText>
) : EpoxyController() {

    override fun buildModels() {
        data.forEachIndexed { i, text ->
            HowItWorksItemModel().apply {
                id(i)
                setTitle(text.title)
                setBody(text.text)
            }.also { add(it) }
        }
    }
}
