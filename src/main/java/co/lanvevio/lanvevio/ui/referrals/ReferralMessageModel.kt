package co.lanvevio.lanvevio.ui.referrals

import android.widget.TextView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import holder.BaseHolder
import views.setGone
import views.setVisible

abstract class ReferralMessageModel: EpoxyModelWithHolder<ReferralMessageModel.ReferralMessageHolder>() {

  // Model properties
  @EpoxyAttribute var messageResId: Int? = null

  override fun bind(holder: ReferralMessageHolder) {
    super.bind(holder)
    val tvMsg = holder.tvMsg
    // A local copy lets the null and range check smart-cast the mutable property.
    val messageResId = messageResId
    // A null, zero or negative id hides the text rather than passing an invalid resource id.
    if (messageResId != null && messageResId > 0){
      tvMsg.setVisible()
      tvMsg.setText(messageResId)
    } else tvMsg.setGone()
  }


  inner class ReferralMessageHolder : BaseHolder() {
    val tvMsg: TextView by bind(R.id.tvMsg)
  }
}
