/*
 * Wraps a LinearLayout so that its clicks depend on a membership feature. It registers itself as
 * its own click listener and keeps any listener set from outside separately. When featureType is
 * set, each click goes to BlockedViewHelper together with that listener. After setLifecycleOwner,
 * each plan emission recomputes whether featureType is blocked and posts the result to
 * blockedStatusLiveData for the host to observe.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import blocked.BlockedView
import blocked.BlockedViewHelper
import blocked.BlockedViewModel
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType

class BlockedLinearLayout @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), BlockedView, View.OnClickListener {
	override var featureType: BPMembershipFeatureType? = null
	override var currentKey: String? = null
	override var currentValue: Int? = null
	override lateinit var blockedViewModel: BlockedViewModel
	var blockedViewHelper = BlockedViewHelper()
	val blockedStatusLiveData = MutableLiveData<Boolean>()
	var outsideClickListener: OnClickListener? = null
	var internalClickEnabled: Boolean = true
	
	init {
		blockedViewModel = BlockedViewModel()
		super.setOnClickListener(this)
	}
	
	override fun onClick(v: View) {
		// With no feature type, the click is dropped, and the outside listener is not reached
		// either.
		if (featureType == null) {
			return
		} else {
			blockedViewHelper.handleClick(v, internalClickEnabled, outsideClickListener)
		}
	}
	
	/**
	 * Only the view itself reaches the View listener slot. Any other listener, including null,
	 * replaces outsideClickListener, so a caller cannot remove the internal handler.
	 */
	override fun setOnClickListener(l: OnClickListener?) {
		if (l == this) {
			super.setOnClickListener(l)
		} else {
			this.outsideClickListener = l
		}
	}
	
	private var lifecycleOwner: LifecycleOwner? = null
	
	fun getLifecycleOwner(): LifecycleOwner? {
		return lifecycleOwner
	}
	
	/**
	 * A null owner does nothing, and each call with an owner adds one more plan observer.
	 */
	fun setLifecycleOwner(owner: LifecycleOwner?) {
		if (owner != null) {
			blockedViewModel.planSource.getPlanLiveData().observe(owner) {
				if (featureType == null) {
					return@observe
				} else {
					blockedStatusLiveData.setValue(blockedViewModel.isFeatureBlocked(featureType!!, currentKey ?: "", currentValue))
				}
			}
		}
	}
}
