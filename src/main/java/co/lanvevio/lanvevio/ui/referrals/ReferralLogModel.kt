/*
 * Renders one referral log entry as an Epoxy row. `bind` picks an icon and label from the entry
 * type, then formats the amount with its currency symbol and the date. It shows the code and
 * additional-info groups only when they have content. The copy button is clickable only for active
 * entries that have a code: a click plays its animation and passes the code to `onCopyListener`.
 * `unbind` removes the click listener and cancels the animation, so a recycled holder does not
 * keep them.
 */
package co.lanvevio.lanvevio.ui.referrals

import android.animation.Animator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.lottie.LottieAnimationView
import com.lanvevio.blazepodnetwork.model.BPReferralStatus
import com.lanvevio.blazepodnetwork.model.BPReferralType
import com.lanvevio.blazepodnetwork.model.BPReferralLog
import java.util.Date
import holders.BaseHolder
import app.gating.AppUtils
import app.navigation.setGone
import app.navigation.setInvisible
import app.navigation.setVisible

abstract class ReferralLogModel : EpoxyModelWithHolder<ReferralLogModel.Holder>() {

  // Model properties, set through the generated model's setters
  var onCopyListener: ((String)->Unit)? = null
    private set
  /**
   * When this is null, `bind` skips the whole block, and the views keep whatever the holder showed
   * last.
   */
  var reward: BPReferralLog? = null
    private set

  fun updateOnCopyListener(listener: ((String)->Unit)?) {
    onCopyListener = listener
  }

  fun updateReward(log: BPReferralLog?) {
    reward = log
  }

  override fun bind(holder: Holder) {
    super.bind(holder)

    val context = holder.itemView.context

    reward?.let {log->
      when (log.type) {
        BPReferralType.PAYPAL -> {
          holder.ivType.setImageResource(R.drawable.ic_paypal)
          holder.tvType.setText(R.string.paypal_payment)
        }
        BPReferralType.REWARD -> {
          holder.ivType.setImageResource(R.drawable.ic_reward_fill)
          holder.tvType.setText(R.string.reward)
        }
        BPReferralType.CODE -> {
          holder.ivType.setImageResource(R.drawable.ic_referral)
          holder.tvType.setText(R.string.referral)
        }
      }
      // The `R.string.amount` format receives the currency symbol as its first argument and the
      // grouped amount as its second.
      holder.tvAmount.text = context.getString(
        R.string.amount,
        AppUtils.getCurrencySymbol(log.currency),
        AppUtils.formatGroupedNumber(log.amount),
      )
      // If the formatter returns null, `orEmpty` clears the date text instead of leaving an older
      // row's date in place.
      val formatDate = AppUtils.formatDate(Date(log.date)).orEmpty()
      holder.tvDate.text = formatDate
      // Entries that are not active, or that have no code, hide the copy button. Both the visible
      // and the hidden case are set on every bind because holders are reused.
      if (log.status == BPReferralStatus.ACTIVE && log.code != null){
        holder.laCopy.setVisible()
        holder.laCopy.setOnClickListener {
          // Reset the copy animation once it has played
          holder.laCopy.addAnimatorListener(object: Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator) {}
            // Resetting `progress` to 0 at the end lets the next click replay the animation from
            // its start.
            override fun onAnimationEnd(p0: Animator) {holder.laCopy.progress = 0f}
            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
          })
          holder.laCopy.playAnimation()
          onCopyListener?.invoke(log.code!!)
        }
      } else {
        holder.laCopy.setInvisible()
      }
      // This check ignores status, so an inactive entry still shows its code, just without the
      // copy button.
      if (log.code != null){
        holder.codeGroup.setVisible()
        holder.tvCode.text = log.code
      } else holder.codeGroup.setGone()
      // A null or empty `additionalInfo` hides the whole group.
      if (log.additionalInfo?.isNotEmpty() == true){
        holder.addInfoGroup.setVisible()
        holder.tvAdditionalInfo.text = log.additionalInfo
      } else holder.addInfoGroup.setGone()
    }
  }

  override fun unbind(holder: Holder) {
      super.unbind(holder)
      // Clearing the listener stops a recycled holder from copying the code of the entry it showed
      // before.
      holder.laCopy.setOnClickListener(null)
      holder.laCopy.cancelAnimation()
    }
  class Holder : BaseHolder() {
    val tvAmount: TextView by bind(R.id.tvAmount)
    val ivType: ImageView by bind(R.id.ivType)
    val tvType: TextView by bind(R.id.tvType)
    val laCopy: LottieAnimationView by bind(R.id.laCopy)
    val tvDate: TextView by bind(R.id.tvDate)
    val tvCode: TextView by bind(R.id.tvCode)
    val tvAdditionalInfo: TextView by bind(R.id.tvAdditionalInfo)
    val codeGroup: Group by bind(R.id.codeGroup)
    val addInfoGroup: Group by bind(R.id.addInfoGroup)
  }
}
