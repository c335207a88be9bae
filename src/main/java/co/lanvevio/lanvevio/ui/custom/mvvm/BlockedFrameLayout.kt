/*
 * Frame layout that gates its clicks behind a membership feature check. It registers itself as its
 * own click listener and keeps any listener set from outside in outsideClickListener, so every
 * click goes through FeatureClickGuard together with that listener and internalClickEnabled. Once
 * a lifecycle owner is set, it observes the user plan and writes whether featureType is blocked
 * into blockedStatusLiveData. The getters let BlockableView code read the same state.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.membership.FeatureClickGuard
import app.membership.MembershipFeatureChecker
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import javax.inject.Inject

class BlockedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MvvmFrameLayout(context, attrs, defStyleAttr), BlockableView, View.OnClickListener {
    init {
        setOnClickListener(this)
    }

    // BlockableView is a Java interface of getters, so the properties keep their own JVM getter
    // names and the getters below answer for them.
    @get:JvmName("featureTypeValue")
    var featureType: BPMembershipFeatureType? = null
    @get:JvmName("currentKeyValue")
    var currentKey: String? = null
    @get:JvmName("currentValueValue")
    var currentValue: Int? = null
    var outsideClickListener: OnClickListener? = null
    var internalClickEnabled = true
    var lifecycleOwner: LifecycleOwner? = null
        set(lifecycleOwner) {
            lifecycleOwner?.let {
                blockedViewModel.membershipManager.getUserPlanLiveData().observe(it) { status ->
                    updateBlockedStatus(
                        status
                    )
                }
            }
        }
    @Inject
    @get:JvmName("blockedViewModelValue")
    lateinit var blockedViewModel: MembershipFeatureChecker
    var blockedViewHelper = FeatureClickGuard()
    var blockedStatusLiveData = MutableLiveData<Boolean?>()

    private fun updateBlockedStatus(userPlan: BPMembershipUserPlan?) {
        // Without a feature type there is nothing to check, so the live data keeps its last value;
        // a null key is sent as an empty string.
        if (featureType != null) {
            blockedStatusLiveData.value = blockedViewModel.isFeatureBlocked(
                featureType!!, currentKey
                    ?: "", currentValue
            )
        }
    }

    override fun onClick(v: View) {
        blockedViewHelper.onFeatureClick(v, internalClickEnabled, outsideClickListener)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Only the view itself reaches the real View listener; any other listener, including null,
        // is stored for the guard to call.
        if (l == this) super.setOnClickListener(l) else outsideClickListener = l
    }

    override fun getFeatureType(): BPMembershipFeatureType? = featureType

    override fun getCurrentKey(): String? = currentKey

    override fun getCurrentValue(): Int? = currentValue

    override fun getBlockedViewModel(): MembershipFeatureChecker = blockedViewModel

    override fun isBlocked(): Boolean = BlockableView.BlockableViewHelper.isBlocked(this)
}
