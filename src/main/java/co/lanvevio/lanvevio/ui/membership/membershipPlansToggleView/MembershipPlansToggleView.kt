/*
 * Shows a yearly and a monthly membership offer side by side and lets the user pick one, keeping
 * exactly one of the two period views highlighted. The constructor inflates the layout, reads a
 * plan type from the styled attributes and passes it to both period views. setPlan stores the
 * offer and prices both views; on success it reports both price labels to the listener, then
 * selects yearly. Set the listener before setPlan, or it misses these first callbacks.
 */
package co.lanvevio.lanvevio.ui.membership.membershipPlansToggleView

import co.lanvevio.lanvevio.R
import res.Styleable
import plans.PeriodOffer
import plans.MembershipPlanOffer
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod
import com.lanvevio.blazepodnetwork.model.BPProviderType

class MembershipPlansToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var planData: MembershipPlanOffer? = null
    private var listener: PlanToggleListener? = null
    private var type: MembershipPlanType = MembershipPlanType.REGULAR
    private var yearlyView: MembershipPlanPeriodView? = null
    private var monthlyView: MembershipPlanPeriodView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_membership_plans_toggle, this, true)
        yearlyView = findViewById(R.id.yearly_view)
        monthlyView = findViewById(R.id.monthly_view)

        val a = context.theme.obtainStyledAttributes(
            attrs,
            Styleable.membershipPlansToggleView, defStyle, 0
        )
        try {
            // Attribute index 0 is read with a default of 0, so a layout without the attribute
            // gets MembershipPlanType.fromInt(0); recycle runs in finally so the TypedArray is
            // released even if fromInt throws.
            type = MembershipPlanType.fromInt(a.getInteger(0, 0))
        } finally {
            a.recycle()
        }
        yearlyView?.setupType(type)
        monthlyView?.setupType(type)

        setupClickListeners()
    }

    // Fills both period views; returns false when the yearly or monthly offer is missing.
    private fun applyPlan(): Boolean {
        val yearlyPlan = planData?.periodOffers()?.get(BPMembershipPlanPeriod.yearly) ?: return false
        // The store entry is the Google provider key whose period matches; it may be null and is
        // still passed to priceFor.
        val yearlyStore = planData?.plan()?.storeKey?.get(BPProviderType.GOOGLE)
            ?.find { it.period == BPMembershipPlanPeriod.yearly }
        val yearlyName = yearlyView?.priceFor(yearlyPlan, yearlyStore)

        // If only the monthly offer is missing, the yearly view has already been priced when this
        // returns false, and no listener callback fires.
        val monthlyPlan = planData?.periodOffers()?.get(BPMembershipPlanPeriod.monthly) ?: return false
        val monthlyStore = planData?.plan()?.storeKey?.get(BPProviderType.GOOGLE)
            ?.find { it.period == BPMembershipPlanPeriod.monthly }
        val monthlyName = monthlyView?.priceFor(monthlyPlan, monthlyStore)

        listener?.onPricesUpdated(
            yearlyName = yearlyName,
            monthlyName = monthlyName
        )
        // Each successful apply resets the selection to yearly and fires onPeriodSelected.
        selectYearly()
        return true
    }

    private fun selectMonthly() {
        yearlyView?.setHighlighted(false)
        monthlyView?.setHighlighted(true)
        // Before any plan is set, a click reports a null plan with the monthly period.
        listener?.onPeriodSelected(
            plan = planData?.periodOffers()?.get(BPMembershipPlanPeriod.monthly),
            BPMembershipPlanPeriod.monthly
        )
    }

    private fun setupClickListeners() {
        yearlyView?.setOnClickListener {
            selectYearly()
        }
        monthlyView?.setOnClickListener {
            selectMonthly()
        }
    }

    private fun selectYearly() {
        yearlyView?.setHighlighted(true)
        monthlyView?.setHighlighted(false)
        listener?.onPeriodSelected(
            plan = planData?.periodOffers()?.get(BPMembershipPlanPeriod.yearly),
            BPMembershipPlanPeriod.yearly
        )
    }

    /**
     * A null plan makes applyPlan return false at its first lookup.
     */
    fun setPlan(plan: MembershipPlanOffer?): Boolean {
        this.planData = plan
        return applyPlan()
    }

    fun getListener(): PlanToggleListener? {
        return listener
    }

    fun setListener(listener: PlanToggleListener?) {
        this.listener = listener
    }

    interface PlanToggleListener {
        fun onPricesUpdated(yearlyName: String?, monthlyName: String?)
        fun onPeriodSelected(plan: PeriodOffer?, period: BPMembershipPlanPeriod)
    }

}
