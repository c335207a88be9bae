package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.gating.AppUtils

/**
 * The head of a station's results while it runs: the station's time (left in timed stations,
 * played otherwise), the cycle against the cycles to play, and the station's state, kept up to
 * date from the station's live data.
 */
class ActivityHeaderModel : ResultRowModel<ActivityHeaderModel>() {
    private var timerLiveData: LiveData<*>? = null
    private var cycleLiveData: LiveData<*>? = null
    private var activityStateLiveData: LiveData<*>? = null
    private var workoutStateLiveData: LiveData<*>? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var boundView: TextView? = null
    private val refresh = Observer<Any?> { boundView?.text = text() }

    override fun id(vararg ids: Number?): ActivityHeaderModel = apply { super.id(*ids) }

    fun isTimed(value: Any?) = put("isTimed", value)
    fun totalCycles(value: Any?) = put("totalCycles", value)
    fun isTest(value: Any?) = put("isTest", value)
    fun shouldShowDialog(value: Any?) = put("shouldShowDialog", value)
    fun currentStationIndex(value: Any?) = put("currentStationIndex", value)
    fun shouldShowBenchmarkListener(value: Any?) = apply { }
    fun shouldShowShareListener(value: Any?) = apply { }
    fun endActivityHighlightsListener(value: Any?) = apply { }
    fun controllerListener(value: Any?) = apply { }
    fun cycleLiveData(value: LiveData<*>?) = apply { cycleLiveData = value }
    fun timerLiveData(value: LiveData<*>?) = apply { timerLiveData = value }
    fun activityStateLiveData(value: LiveData<*>?) = apply { activityStateLiveData = value }
    fun workoutStateLiveData(value: LiveData<*>?) = apply { workoutStateLiveData = value }
    fun lifecycleOwner(value: LifecycleOwner?) = apply { lifecycleOwner = value }

    override fun text(): String {
        val time = (timerLiveData?.value as? Long)?.let { AppUtils.formatTimeHms(it) } ?: ""
        val cycle = cycleLiveData?.value ?: 1
        return "time: $time\ncycle: $cycle/${values["totalCycles"]}\nstate: ${activityStateLiveData?.value ?: ""}"
    }

    override fun bind(view: TextView) {
        super.bind(view)
        boundView = view
        val owner = lifecycleOwner ?: return
        listOf(timerLiveData, cycleLiveData, activityStateLiveData, workoutStateLiveData).forEach {
            @Suppress("UNCHECKED_CAST")
            (it as LiveData<Any?>?)?.observe(owner, refresh)
        }
    }

    override fun unbind(view: TextView) {
        listOf(timerLiveData, cycleLiveData, activityStateLiveData, workoutStateLiveData).forEach {
            @Suppress("UNCHECKED_CAST")
            (it as LiveData<Any?>?)?.removeObserver(refresh)
        }
        boundView = null
        super.unbind(view)
    }

    /** A view of the bound row, found by id. */
    fun findView(id: Int): View? = boundView?.findViewById(id)
}
