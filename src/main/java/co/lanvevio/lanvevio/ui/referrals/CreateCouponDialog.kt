/*
 * Dialog where the user enters a coupon amount that is checked against the reward balance held in
 * the shared ReferralViewModel. Each text change runs validateAmount, which enables the create
 * control and shows or hides the over-balance label. The reward observer fills the input hint and
 * closes the dialog when there is no reward. Creating builds a payout through the view model,
 * passes it to the host's ReferralsView, then dismisses. The cancelOnDismiss flag decides whether
 * dismissal is logged as a cancel.
 */
package co.lanvevio.lanvevio.ui.referrals

import app.analytics.AppAnalytics
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPMyReward
import app.ui.binding.ItemDetailTextBinding
import app.navigation.avoidDoubleClick
import app.navigation.orZero
import app.navigation.setInvisible
import app.navigation.setVisible
import app.navigation.orZero as valueOrZero
import utils.InputValidator
import utils.groupedBalanceAmount
import utils.symbol

class CreateCouponDialog : ReferralsDialogFragmentBase() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through safe calls, so a
     * callback that arrives after the view is gone changes nothing.
     */
    private var binding: ItemDetailTextBinding? = null
    private var listener: ReferralsView? = null
    private val viewModel by activityViewModels<ReferralViewModel>()

    /**
     * Stays true for any dismissal except one made by createCoupon, so onDismiss logs "cancel"
     * only when no coupon was created.
     */
    private var cancelOnDismiss = true

    private fun onCancelClicked(v: View) {
        dismissAllowingStateLoss()
    }

    private fun onCreateClicked(v: View) {
        v.avoidDoubleClick()
        val value = binding?.inputField?.text?.toString()?.toFloat() ?: 0f
        createCoupon(value)
        trackCouponEvent("create coupon")
    }

    /**
     * With balance 50, "60" gives isValid false, so the create control is disabled and the label
     * shown; "" fails to parse and becomes 0, which keeps the label hidden but the control
     * disabled because the amount is not above 0. A missing balance counts as 0, so every positive
     * amount is rejected.
     */
    private fun validateAmount(amountString: String) {
        val amount = try {
            amountString.toFloat()
        } catch (e: Exception) {
            0f
        }

        val balance = viewModel.myRewards.value?.balance ?: 0f
        val isValid = amount <= balance
        binding?.subtitleText?.isEnabled = isValid && amount > 0
        binding?.labelText?.apply {
            if (!isValid) setVisible() else setInvisible()
        }
    }

    /**
     * Clears cancelOnDismiss before dismissing so the onDismiss that follows skips the cancel
     * event.
     */
    fun createCoupon(amount: Float) {
        listener?.requestPayout(viewModel.createPayout(amount))
        cancelOnDismiss = false
        dismissAllowingStateLoss()
    }

    /**
     * The host activity must implement ReferralsView; any other host makes attachment throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ReferralsView) {
            listener = context
        } else {
            throw RuntimeException(
                "Activity must implement ${ReferralsView::class.java.simpleName}"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (cancelOnDismiss) {
            trackCouponEvent("cancel")
        }
    }

    private fun trackCouponEvent(button: String) {
        // -1 stands for an empty or unparsable amount
        val amountInputed = binding?.inputField?.text?.let {
            if (it.isNotEmpty())
                try {
                    binding?.inputField?.text?.toString()?.toFloat().valueOrZero()
                } catch (e: Exception) {
                    -1f
                }
            else
                -1f
        } ?: -1f

        val balance = viewModel.myRewards.value?.balance.valueOrZero()

        AppAnalytics.logMyRewardsPartialPopupClick(button, balance, amountInputed)
    }

    /**
     * A null reward closes the dialog; otherwise the hint shows the currency symbol, or that of an
     * empty string when none is set, and the grouped balance.
     */
    private fun bindReward(reward: BPMyReward?) {
        reward?.also {
            binding?.inputField?.hint = getString(
                R.string.create_coupon_amount_hint,
                (it.currency ?: "").symbol(),
                it.balance.orZero().groupedBalanceAmount()
            )
        } ?: run {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ItemDetailTextBinding.inflate(inflater)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, matching the
        // binding being cleared there.
        viewModel.myRewards.observe(viewLifecycleOwner) { bindReward(it) }
        // The control stays disabled until validateAmount accepts a typed amount.
        binding?.subtitleText?.isEnabled = false
        binding?.titleText?.setOnClickListener(::onCancelClicked)
        binding?.inputField?.apply {
            // Input is limited by InputValidator's decimal filter before validateAmount sees it.
            filters = arrayOf<InputFilter>(InputValidator.DecimalInputFilter(10, 2))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    validateAmount(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // No op
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // No op
                }
            })
        }

        binding?.subtitleText?.setOnClickListener(::onCreateClicked)
    }

    companion object {
        fun newInstance(): CreateCouponDialog {
            return CreateCouponDialog()
        }
    }
}
