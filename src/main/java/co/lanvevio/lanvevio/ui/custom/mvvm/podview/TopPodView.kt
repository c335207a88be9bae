/*
 * Shows the top pod's connection state as an icon plus a count, and sends taps either to the
 * firmware update screen or to pod settings. The view model's top pod LiveData is the one source
 * for both jobs. bindLifecycle observes it so each new state goes through updateUi, and it also
 * redraws from the current value on every resume. onPodClicked reads that same current value,
 * together with a stored per-version flag and a block check, to pick where to go. viewModel is
 * lateinit, so bindLifecycle and clicks must come after injection or they throw.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.podview

import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.ui.custom.mvvm.MvvmView
import javax.inject.Inject
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import co.lanvevio.lanvevio.R
import app.ui.binding.GuidedImageBinding
import extensions.openFirmwareUpdate
import app.navigation.openPodSettings
import podstate.TopPodState
import podviewmodel.TopPodViewModel

class TopPodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BasePodView(context, attrs, defStyle), MvvmView<TopPodViewModel> {

    /**
     * Inflated with attachToParent true, so the layout's text and image become children of this
     * view.
     */
    val binding : GuidedImageBinding = GuidedImageBinding.inflate(LayoutInflater.from(context),this,true)
    @Inject
    override lateinit var viewModel: TopPodViewModel
    private var podCount : Int = 0

   init {
       // The click listener is installed only at runtime, not in the layout editor preview.
       if(!isInEditMode) {
           setOnClickListener(::onViewClicked)
       }
   }

    fun getTopPodModelLiveData(): LiveData<TopPodState?> {
        return viewModel.getTopPodModel()
    }

    private fun onViewClicked( v : View) {
       onPodClicked()
    }

    private fun observeTopPod(lifecycleOwner: LifecycleOwner) {
        viewModel.getTopPodModel().observe(lifecycleOwner, ::handleState)
    }

    private fun handleState(state: TopPodState?) {
        updateUi(state)
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        observeTopPod(lifecycleOwner)
        // On each resume the view redraws from the latest value without waiting for a new
        // emission. A null value leaves the UI unchanged.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() {
                updateUi(viewModel.getTopPodModel().value)
            }
        })
    }

    // Opens the firmware update only when it is available and allowed, otherwise the pod settings
    fun onPodClicked() {
        val model = viewModel.getTopPodModel().value
        // Any one of four cases sends the user to settings: there is no state yet, no update is
        // available, the stored flag keyed by the current firmware versionName is anything but
        // true, or DFU is blocked. For example, a model with an update available, a true flag and
        // no block opens the firmware update instead.
        if (model == null || !model.isUpdateAvailable() ||
            viewModel.getUserRepository()
                .getStoredBoolean(viewModel.getFirmwareSource().getFirmwareData().value?.versionName) != true ||
            viewModel.isDfuBlocked()
        ) {
            context?.openPodSettings()
            AppAnalytics.logPodSettingsClicked("top_pod")
            return
        }
        // The recovery flag is passed to the update screen and also decides which analytics event
        // is logged.
        val recoveryMode = model.isRecoveryMode()
        context?.openFirmwareUpdate(recoveryMode)
        if (recoveryMode) {
            AppAnalytics.logDfuRecoveryOpened(false)
        } else {
            AppAnalytics.logDfuOpened(false, false)
        }

    }

    private fun updateUi(state: TopPodState?) {
        if(state == null) return
        if(!state.isConnected()){
            binding.text.text = ""
            binding.image.setImageResource(R.drawable.outline_circle_24)
            // The tag records the drawable shown, because the image view does not expose its
            // resource id. The check below uses it.
            binding.image.tag = R.drawable.outline_circle_24
            return
        }

        // The tag marks that the empty-state icon is still shown
        if(binding.image.tag == R.drawable.outline_circle_24){
            binding.image.setImageResource(R.drawable.baseline_circle_24)
        }


        // With zero connected the view shows "0", and the berry icon in recovery mode. A negative
        // count matches neither branch and leaves only the icon swap made above.
        if(state.getConnectedCount() == 0){
            podCount = 0
            binding.text.text = podCount.toString()
            binding.image.setImageResource(if(state.isRecoveryMode()) R.drawable.berry else R.drawable.baseline_circle_24)
            return
        }else if(state.getConnectedCount() > 0){
            // The text shows getPodCount, not the connected count, so 1 connected with a pod count
            // of 2 shows "2". For the icon, recovery beats update available, which beats the plain
            // icon.
            podCount = state.getPodCount()
            binding.text.text = podCount.toString()
            binding.image.setImageResource(when {
                state.isRecoveryMode() -> R.drawable.berry
                state.isUpdateAvailable() -> R.drawable.lanvevio_circle_solid_icon
                else -> R.drawable.baseline_circle_24
            })
        }
    }
}
