/*
 * Builds the pod settings screen as an Epoxy list with a connected section followed by an
 * available section, each led by a headline model that sticks to the top while scrolling. setData
 * splits the incoming pods into the two lists, and every state change calls requestModelBuild so
 * buildModels redraws the whole list from those lists. Row checkboxes carry their Pod in the view
 * tag, and one shared listener per kind of toggle reads it back, forwards the action to
 * PodSettingsListener and logs analytics. Bulk actions from the headlines go through two
 * ConnectAllListener objects, one bound to each list. LED state listeners attached to lit pods
 * trigger a rebuild when a light goes off.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import app.analytics.AppAnalytics
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.MotionEvent
import android.widget.CompoundButton
import pod.bluetooth.Pod
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyController
import gating.DetailBarBinding
import lighting.LightIntensity
import logging.Logger
import app.navigation.ViewUtils

class PodsController(val listener: PodSettingsListener) : EpoxyController() {

    var sortDialogClickListener: SortDialogClickListener? = null
    /**
     * When set to true, the light intensity row is shown even if not every connected pod is lit.
     */
    var isHighlightsAvailable: Boolean = false
        set(value) {
            field = value
            requestModelBuild()
        }
    /**
     * Invoked when a pod cannot connect or a bulk limit check fails; while it is null, those cases
     * pass silently.
     */
    var podsLimitReachedCallback: Function0<Unit>? = null
    /**
     * Replaced wholesale by setData and sorted in place on every build, so its order follows the
     * current sort.
     */
    var availablePods: MutableList<Pod> = mutableListOf()
        private set
    private var connectedPods: MutableList<Pod> = mutableListOf()
    var lightIntensity: LightIntensity = LightIntensity.MAX
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Chooses the comparator branch used in buildAvailablePodsModels.
     */
    var sort: PodSortOrder = PodSortOrder.SORT_BY_PROXIMITY
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Shared by the rows of both sections, which is why the analytics source is taken from the
     * pod's connection state. Views whose tag is not a Pod are ignored. A pod is added to the
     * auto-connect set before the canConnect check, so it stays added even when the limit callback
     * fires.
     */
    private val autoConnectListener =
        CompoundButton.OnCheckedChangeListener { checkBoxView, isChecked ->
            if (checkBoxView.tag is Pod) {
                val pod = checkBoxView.tag as Pod
                AppAnalytics.logAutoConnectPodClicked(
                    pod,
                    when (pod.connectionState) {
                        Pod.ConnectionState.READY ->  "connected_pods"
                        else -> "available_pod"
                    },
                    isChecked
                )
                if (isChecked) {
                    listener.addAutoConnectPod(pod)
                    if (!pod.canConnect()) {
                        podsLimitReachedCallback?.invoke()
                    }
                } else {
                    listener.removeAutoConnectPod(pod)
                }
                requestModelBuild()
            }
        }

    /**
     * When checked, this only logs the click or fires the limit callback. When unchecked, it logs
     * the current connected count and then disconnects the pod.
     */
    private val connectListener =
        CompoundButton.OnCheckedChangeListener { checkBoxView, isChecked ->
            if (checkBoxView.tag is Pod) {
                val pod = checkBoxView.tag as Pod
                if (isChecked) {
                    if (pod.canConnect()) {
                        AppAnalytics.logConnectPodClicked(pod)
                    } else {
                        podsLimitReachedCallback?.invoke()
                    }
                } else {
                    AppAnalytics.logDfuDisconnectPodClicked(pod, connectedPods.size)
                    pod.disconnect()
                }
                requestModelBuild()
            }
        }

    /**
     * Turning a light on attaches an LED listener so that the pod switching off later rebuilds the
     * row. Turning it off acts only if the LED is currently ON.
     */
    private val lightsListener =
        CompoundButton.OnCheckedChangeListener { checkBoxView, isChecked ->
            if (checkBoxView.tag is Pod) {
                AppAnalytics.logLightPodClicked(isChecked)
                val pod = checkBoxView.tag as Pod
                if (isChecked) {
                    listener.connectPod(pod)
                    pod.setLedStateListener(object : Pod.LedStateListener {
                        override fun onLedStateChanged(status: Pod.LedState) {
                            onPodLedStateChange(status, pod)
                        }
                    })
                } else {
                    if (pod.ledState() == Pod.LedState.ON) {
                        pod.setLedStateListener(null)
                        listener.turnOffPod(pod)
                    }
                }
                requestModelBuild()
            }
        }

    /**
     * Bulk actions from the connected headline and the intensity row, applied to every pod in
     * connectedPods.
     */
    private val connectedPodsBulkActionsListener = object : ConnectAllListener {
        override fun onLightIntensityChanged(lightIntensity: LightIntensity) {
            listener.onLightIntensitySelected(lightIntensity)
            // Changing the intensity also switches on the lights of all connected pods.
            onLightsToggled(true)
        }

        override fun onAutoConnectOff() {
            listener.removeFromAutoConnectPods(connectedPods)
            requestModelBuild()
            AppAnalytics.logBulkAutoConnect("connected_pods",false)
        }

        // When switching on, every connected pod gets a listener. When switching off, only lit
        // pods have theirs cleared. In both cases the whole list is then passed to connectPods
        // with the flag.
        override fun onLightsToggled(on: Boolean) {
            AppAnalytics.logBulkLight(on)
            if (on) {
                connectedPods.forEach {
                    it.setLedStateListener(object : Pod.LedStateListener {
                        override fun onLedStateChanged(status: Pod.LedState) {
                            onPodLedStateChange(status, pod = it)
                        }
                    })
                }
            } else {
                connectedPods.forEach {
                    if (it.ledState() == Pod.LedState.ON) {
                        it.setLedStateListener(null)
                    }
                }
            }
            listener.connectPods(connectedPods, on)
        }

        override fun onDisconnectAll() {
            connectedPods.forEach {
                it.disconnect()
            }
            requestModelBuild()
            AppAnalytics.logBulkDisconnect()
        }

        override fun onConnectAll() {
        }

        override fun onAutoConnectOn() {
            listener.addToAutoConnectPods(connectedPods)
            requestModelBuild()
            AppAnalytics.logBulkAutoConnect("connected_pods", true)
        }

    }

    /**
     * Bulk actions from the available headline, applied to availablePods.
     */
    private val availablePodsBulkActionsListener = object : ConnectAllListener {
        override fun onLightIntensityChanged(lightIntensity: LightIntensity) {
        }

        override fun onAutoConnectOff() {
            listener.removeFromAutoConnectPods(availablePods)
            requestModelBuild()
            AppAnalytics.logBulkAutoConnect("available_pod", false)
        }

        override fun onLightsToggled(on: Boolean) {
        }

        override fun onDisconnectAll() {
            availablePods.forEach {
                it.disconnect()
            }
            requestModelBuild()
        }

        override fun onConnectAll() {
            // Only the limit check over availablePods decides whether the limit callback fires.
            val limitCheckResult = DetailBarBinding.limitCheck(availablePods)
            if (!limitCheckResult.isWithinLimit()) {
                podsLimitReachedCallback?.invoke()
            }
            requestModelBuild()
            AppAnalytics.logBulkConnect()
        }

        override fun onAutoConnectOn() {
            // The pods are added to auto-connect first, and the limit check runs afterwards.
            listener.addToAutoConnectPods(availablePods)
            val limitCheckResult = DetailBarBinding.limitCheck(availablePods)
            if (!limitCheckResult.isWithinLimit()) {
                podsLimitReachedCallback?.invoke()
            }
            requestModelBuild()
            AppAnalytics.logBulkAutoConnect("available_pod", true)
        }

    }

    /**
     * Milliseconds a finger must stay down on a connected row before the pod info action runs.
     */
    private val podInfoLongClickDuration = 3000L
    /**
     * A single handler is shared by all rows, so clearing it on touch release cancels the pending
     * action from any row.
     */
    private val longClickHandler = Handler(Looper.getMainLooper())

    /**
     * Only an OFF status detaches the listener and rebuilds; other statuses are ignored.
     */
    fun onPodLedStateChange(status: Pod.LedState, pod: Pod) {
        if (status == Pod.LedState.OFF) {
            pod.setLedStateListener(null)
            requestModelBuild()
        }
    }

    override fun buildModels() {
        // The connected section is built first, so it appears above the available section.
        buildConnectedPodsModels()
        buildAvailablePodsModels()
    }

    override fun isStickyHeader(position: Int): Boolean {
        // Checks the bounds first so getModelAtPosition is only called for a position the adapter currently holds.
        if (position < adapter.getCopyOfModels().size) {
            val model = adapter.getModelAtPosition(position)
            // Both headline types act as sticky headers; row and message models never do.
            if (model is AvailablePodsHeadlineModel || model is ConnectedPodsHeadlineModel) {
                return true
            }
        }
        return false
    }

    private fun buildAvailablePodsModels() {
        // The fixed ids 321, 123 and 1234 keep the headline and intensity models stable across
        // rebuilds, and they must stay distinct within this controller.
        AvailablePodsHeadlineModel()
            .id(321L)
            .count(availablePods.size)
            .isAllAutoConnected(getIsAllAutoConnectedInAvailable())
            .isAllConnecting(isAllConnecting())
            .sortClickListener(sortDialogClickListener)
            .bulkActionsListener(availablePodsBulkActionsListener)
            .addTo(this)

        // This is the same list object as availablePods, not a copy, so sortWith reorders
        // availablePods itself.
        val nonReadyPods = availablePods
        // The empty message appears only when both sections are empty. The listener is also told
        // here whether the start-connect-all state applies.
        if (nonReadyPods.isEmpty() && connectedPods.isEmpty()) {
            listener.onStartConnectAllChanged(true)
            SimpleMsgModel()
                .id(R.string.no_nearby_pods.toLong())
                .msgResId(R.string.no_nearby_pods)
                .addTo(this)
        } else {
            listener.onStartConnectAllChanged(false)
            nonReadyPods.sortWith(Comparator { pod1, pod2 ->
                when (sort) {
                    PodSortOrder.SORT_BY_NAME -> {
                        pod1.name.compareTo(pod2.name)
                    }
                    PodSortOrder.SORT_BY_PROXIMITY -> {
                        // Higher rssi sorts first. For example, with pod1 at -70 and pod2 at -40,
                        // the difference is 30, which is positive, so pod1 goes after pod2. Equal
                        // rssi values fall back to name order.
                        val proxDiff = pod2.rssi - pod1.rssi
                        if (proxDiff == 0) {
                            pod1.name.compareTo(pod2.name)
                        } else {
                            proxDiff
                        }
                    }
                    PodSortOrder.SORT_BY_LAST_CONNECTED -> {
                        // The later connectedAt sorts first. For example, 100 versus 200 gives a
                        // negative difference, which returns 1, so pod1 is placed after pod2.
                        val lastConnectedDiff = pod1.connectedAt - pod2.connectedAt
                        if (lastConnectedDiff < 0) {
                            1
                        } else if (lastConnectedDiff > 0) {
                            -1
                        } else {
                            pod1.name.compareTo(pod2.name)
                        }
                    }
                    PodSortOrder.SORT_BY_AUTO_CONNECT -> {
                        // Auto-connect membership is keyed by the pod's hashCode, the same value
                        // used as the row id. Auto-connect pods come first, and ties are ordered
                        // by name.
                        val autoConnect1 = listener.autoConnectPodsList.contains(pod1.hashCode())
                        val autoConnect2 = listener.autoConnectPodsList.contains(pod2.hashCode())

                        if (autoConnect1 && !autoConnect2) {
                            -1
                        } else if (autoConnect2 && !autoConnect1) {
                            1
                        } else {
                            pod1.name.compareTo(pod2.name)
                        }
                    }
                    else -> pod1.name.compareTo(pod2.name)
                }
            })
            nonReadyPods.forEach {
                AvailablePodModel()
                    .id(it.hashCode().toLong())
                    .name(it.name)
                    .pod(it)
                    .autoConnect(listener.autoConnectPodsList.contains(it.hashCode()))
                    .connected(it.connectAction == Pod.ConnectAction.CONNECT)
                    .autoConnectListener(autoConnectListener)
                    .connectListener(connectListener)
                    .addTo(this)
            }
        }
    }

    private fun buildConnectedPodsModels() {
        // Computed once and reused for both the headline state and the decision to show the
        // intensity row.
        val allLightsOn = getIsAllLightOn()
        ConnectedPodsHeadlineModel()
            .id(123L)
            .count(connectedPods.size)
            .isAllLightOn(allLightsOn)
            .isAllAutoConnected(getIsAllAutoConnectedInConnected())
            .bulkActionsListener(connectedPodsBulkActionsListener)
            .addTo(this)

        if (allLightsOn || isHighlightsAvailable) {
            val intensityModel = LightIntensityModel()
            intensityModel.id(1234L)
            intensityModel.setDevice(lightIntensity)
            intensityModel.setBulkActions(connectedPodsBulkActionsListener)
            add(intensityModel)
        }

        if (connectedPods.isEmpty()) {
            listener.onAutoConnectAllChanged(true)
            SimpleMsgModel()
                .id(R.string.no_connected_podsUi.toLong())
                .msgResId(R.string.no_connected_podsUi)
                .addTo(this)
        } else {
            listener.onAutoConnectAllChanged(false)
            connectedPods.forEach {
                ConnectedPodModel()
                    .id(it.hashCode().toLong())
                    .name(it.name)
                    .battery(it.batteryStatus)
                    .fwUpdateReady(it.updateState == Pod.UpdateState.UPDATE_PENDING)
                    .dfuClickListener { v ->
                        listener.onRefreshRequested()
                        ViewUtils.highlight(v)
                    }
                    .emptyAreaTouchListener { v, event ->
                        // On long tap 'delay' runnable posts vibration about being possible to do it
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            // ACTION_DOWN schedules the long-press action. If the finger is still
                            // down after podInfoLongClickDuration, the device vibrates, the view
                            // is clicked and the pod is reported as clicked. ACTION_UP or
                            // ACTION_CANCEL before then removes every pending callback.
                            longClickHandler.postDelayed({
                                // Vibrate for a bit
                                val vibrator = v.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                                if (vibrator?.hasVibrator() == true) {
                                    try {
                                        vibrator.vibrate(100)
                                    } catch (e: Exception) {
                                        // vibration failures are ignored
                                    }
                                }
                                v.performClick()
                                listener.onPodClicked(it)
                            }, podInfoLongClickDuration)
                        } else if (event.action == MotionEvent.ACTION_UP
                            || event.action == MotionEvent.ACTION_CANCEL) {
                            longClickHandler.removeCallbacksAndMessages(null)
                        }
                        // Returning true consumes ACTION_DOWN, which Android requires for this
                        // listener to receive the later ACTION_UP or ACTION_CANCEL that cancels
                        // the timer.
                        true
                    }
                    .pod(it)
                    .autoConnect(listener.autoConnectPodsList.contains(it.hashCode()))
                    .connected(it.connectionState == Pod.ConnectionState.READY)
                    .lights(it.ledState() == Pod.LedState.ON)
                    .autoConnectListener(autoConnectListener)
                    .connectListener(connectListener)
                    .lightsListener(lightsListener)
                    .addTo(this)
            }
        }
    }

    /**
     * Used to set correct bulk auto-connect button state
     */
    private fun getIsAllAutoConnectedInAvailable(): Boolean {
        // An empty list counts as not all auto-connected, so the bulk toggle does not show as on
        // for an empty section.
        if (availablePods.isEmpty()) return false
        if (availablePods.isEmpty()) return false

        val autoConnectedPodIds = listener.autoConnectPodsList

        // Check whether any of available Pods is not auto-connected
        for (pod in availablePods) {
            if (!autoConnectedPodIds.contains(pod.hashCode())) {
                return false
            }
        }

        return true
    }

    /**
     * Used to set correct bulk auto-connect button state
     */
    private fun getIsAllAutoConnectedInConnected(): Boolean {
        if (connectedPods.isEmpty()) return false
        if (connectedPods.isEmpty()) return false

        val autoConnectedPodIds = listener.autoConnectPodsList

        // Check whether any of connected Pods is not auto-connected
        for (pod in connectedPods) {
            if (!autoConnectedPodIds.contains(pod.hashCode())) {
                return false
            }
        }

        return true
    }

    /**
     * Only an OFF state counts as unlit; an empty list returns false.
     */
    private fun getIsAllLightOn(): Boolean {
        if (connectedPods.isEmpty()) return false
        if (connectedPods.isEmpty()) return false

        // Check whether any of connected Pods has its light off
        for (pod in connectedPods) {
            if (pod.ledState() == Pod.LedState.OFF) {
                return false
            }
        }

        return true
    }

    /**
     * True only for a non-empty list in which no pod has the DISCONNECT_AND_CLOSE or NOT_SET
     * action.
     */
    private fun isAllConnecting(): Boolean {
        if (availablePods.isNotEmpty()) {
            availablePods.forEach {
                if (it.connectAction == Pod.ConnectAction.DISCONNECT_AND_CLOSE
                    || it.connectAction == Pod.ConnectAction.NOT_SET
                ) {
                    return false
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Re-attaches LED listeners to lit connected pods that have none, so that a later OFF still
     * detaches the listener and rebuilds the list.
     */
    fun setLitPodsListenersIfNeeded() {
        connectedPods.forEach {
            if (it.ledState() == Pod.LedState.ON && !it.hasLightListener()) {
                Logger.debug("re-setting pod light listener")
                it.setLedStateListener(object : Pod.LedStateListener {
                    override fun onLedStateChanged(status: Pod.LedState) {
                        onPodLedStateChange(status, pod = it)
                    }
                })
            }
        }
    }

    /**
     * New lists are created rather than cleared, so a list handed out earlier through
     * availablePods keeps its old contents. A pod goes to the connected section only if it is both
     * READY and has the CONNECT action. For example, a READY pod with any other action is listed
     * as available.
     */
    fun setData(pods: List<Pod>) {
        availablePods = mutableListOf()
        connectedPods = mutableListOf()
        pods.forEach {
            if (it.connectionState == Pod.ConnectionState.READY && it.connectAction == Pod.ConnectAction.CONNECT) {
                connectedPods.add(it)
            } else {
                availablePods.add(it)
            }
        }
        requestModelBuild()
    }

}
