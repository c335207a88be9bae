/*
 * Renders a single optional message string as an Epoxy row. When no message is set, the text view
 * is hidden.
 */
package co.lanvevio.lanvevio.ui.referrals

import android.widget.TextView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder
import app.navigation.setGone
import app.navigation.setVisible

abstract class ReferralMessageModel: EpoxyModelWithHolder<ReferralMessageModel.Holder>() {

  // Model properties, set through the generated model's setters
  var msgRes: Int? = null
    private set

  fun updateMsgRes(messageResId: Int?) {
    msgRes = messageResId
  }

  override fun bind(holder: Holder) {
    super.bind(holder)
    val tvMsg = holder.tvMsg
    val messageResId = msgRes
    // A null, zero or negative id hides the text, because 0 is never a valid resource id for
    // `setText`.
    if (messageResId != null && messageResId > 0){
      tvMsg.setVisible()
      tvMsg.setText(messageResId)
    } else tvMsg.setGone()
  }


  class Holder : BaseHolder() {
    val tvMsg: TextView by bind(R.id.tvMsg)
  }
}
