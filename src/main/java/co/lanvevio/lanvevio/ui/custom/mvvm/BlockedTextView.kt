/*
 * Makes a text view's clicks depend on a membership feature, in the same way as
 * BlockedLinearLayout. The view listens to its own clicks and sends them, with any externally set
 * listener, to BlockedViewHelper only once featureType is set. Calling setLifecycleOwner observes
 * the plan source, and each plan change recomputes the blocked flag and posts it to
 * blockedStatusLiveData.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import blocked.BlockedView
import blocked.BlockedViewHelper
import blocked.BlockedViewModel
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType

class BlockedTextView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr), BlockedView, View.OnClickListener {
	var blockedViewHelper = BlockedViewHelper()
	override var featureType: BPMembershipFeatureType? = null
	override var currentKey: String? = null
	override var currentValue: Int? = null
	override lateinit var blockedViewModel: BlockedViewModel
	var blockedStatusLiveData = MutableLiveData<Boolean>()
	var outsideClickListener: OnClickListener? = null
	var internalClickEnabled: Boolean = true
	
	init {
		blockedViewModel = BlockedViewModel()
		super.setOnClickListener(this)
	}
	
	/**
	 * The view parameter is nullable here, and it is passed on to the helper unchanged.
	 */
	override fun onClick(view: View?) {
		if (featureType == null) {
			return
		} else {
			blockedViewHelper.handleClick(view, internalClickEnabled, outsideClickListener)
		}
	}
	
	override fun setOnClickListener(l: OnClickListener?) {
		// The init block's self-registration is the only call that reaches the TextView's own
		// slot. Every other listener becomes outsideClickListener.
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
	
	fun setLifecycleOwner(owner: LifecycleOwner?) {
		if (owner != null) {
			// This observer stops when the owner is destroyed. Emissions that arrive while
			// featureType is null update nothing.
			blockedViewModel.planSource.getPlanLiveData().observe(owner) {
				if (featureType == null) {
					return@observe
				} else {
					// The feature is checked with the current key, where null is passed as an
					// empty string, and the current value as it stands at emission time.
					blockedStatusLiveData.setValue(blockedViewModel.isFeatureBlocked(featureType!!, currentKey ?: "", currentValue))
				}
			}
		}
	}
}
