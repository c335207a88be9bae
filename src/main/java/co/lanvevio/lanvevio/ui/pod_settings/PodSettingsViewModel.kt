/*
 * Backs the pod settings screen. It builds a PodsController bound to itself and sends that
 * controller's row callbacks (clicks, sorting, light intensity, auto-connect toggles, lighting) on
 * to PodsLog, the user repositories and Analytics. initPodsController must run before any member
 * that reads podsController or autoConnectPods, since both are lateinit and assigned only there.
 * The auto-connect list is kept in memory as pod hash codes and saved through PodsLog after each
 * change. Readiness is published as the AND of the enabled and active flags.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import base.BaseViewModel
import co.lanvevio.lanvevio.repositories.UserSettings
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.lanvevio.blazepodcore.pods.Pod
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import lighting.ColorValue
import lighting.CyclesData
import membership.MembershipManager
import model.ContentItem
import org.json.JSONObject
import podmanager.PodsLog
import repository.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.UserSettingsRepository
import co.lanvevio.lanvevio.repositories.WalkthroughsRepository
import timer.RefreshTimer

/**
 * Implements ContentRowModel and passes itself to PodsController, so the controller's rows call
 * back into the overrides below.
 */
class PodSettingsViewModel(
    userRepository: UserRepository,
    private val highlightsRepository: HighlightsRepository,
    private val walkthroughsRepository: WalkthroughsRepository,
    private val membershipManager: MembershipManager,
    private val userSettingsRepository: UserSettingsRepository
) : BaseViewModel(userRepository), ContentRowModel {

    companion object

    /**
     * Holds no value until onEnabledChanged or onActiveChanged first calls updateReadyState.
     */
    val readyLiveData = MutableLiveData<Boolean>()
    /**
     * Receives true on each requestRefresh, through postValue.
     */
    val refreshLiveData = MutableLiveData<Boolean>()

    lateinit var podsController: PodsController
    /**
     * findPodByHash and shouldShowToKnowYourPods read only its current value, so they see null
     * before the first emission.
     */
    private val podsLiveData: LiveData<List<Pod>> = PodsLog.getPodsLiveData()
    private var podClickListener: ((Pod) -> Unit)? = null

    // Unknown or missing intensity values fall back to MAX
    val lightIntensityLiveData: LiveData<CyclesData> = userSettingsRepository.getUserSettingsLiveData().map { settings ->
        CyclesData.values().firstOrNull { it.value() == settings?.lightIntensity } ?: CyclesData.MAX
    }

    /**
     * Holds pod hash codes, not pods; reading it before initPodsController throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var autoConnectPods: MutableList<Int>

    /**
     * Both flags start true, so ready is true until a callback reports false.
     */
    private var isEnabled = true
    private var isActive = true
    /**
     * Replaced by the participant's colour in initPodsController when the participant has one;
     * lightPods and lightPod light with it.
     */
    private var defaultColor = ColorValue.Companion.defaultColor()

    /**
     * The callback dereferences podsController, so the timer may only start after that lateinit is
     * assigned.
     */
    private val refreshTimer = RefreshTimer({
        podsController.requestModelBuild()
    }, 3000)


    val adapter2: EpoxyControllerAdapter get() = podsController.adapter

    val highlights: List<ContentItem>
        get() {
            return highlightsRepository.getHighlights(ContentItem.GraphKey.POD_SETTINGS.key)
        }

    val connectPodsLimit get() = membershipManager.getFeatureLimit(BPMembershipFeatureType.connectPods)

    /**
     * Linear search that returns the first pod with a matching hashCode, the same key
     * autoConnectPods stores. It returns null when the list has not been emitted yet or nothing
     * matches.
     */
    fun findPodByHash(hashCode: Int): Pod? {
        val pods = podsLiveData.value ?: return null
        var foundPod: Pod? = null
        for (pod in pods) {
            if (pod.hashCode() == hashCode) {
                foundPod = pod
                break
            }
        }
        return foundPod
    }

    val podsLiveData2: LiveData<List<Pod>>
        get() = podsLiveData

    val sort2: MediumActivityModel get() = podsController.sort

    val userEmail: String
        get() {
            // Empty string while no profile has loaded.
            return getUserRepository().getUserProfileLiveData().value?.email ?: ""
        }

    fun initPodsController() {
        autoConnectPods = PodsLog.getAutoConnectPodsList().toMutableList()

        getUserRepository().setPodSettingsVisited(true)

        val participant = getUserRepository().getParticipant()
        if (participant != null) {
            defaultColor = participant.getDefaultColor() ?: ColorValue.Companion.defaultColor()
        }

        val controller = PodsController(this)
        // The saved ordinal is turned back into a constant, and setSort2 saves sort.ordinal, so
        // reordering MediumActivityModel constants changes which sort is restored.
        controller.sort = MediumActivityModel.Companion.fromOrdinal(getUserRepository().getPodsSortOrder())
        podsController = controller
        // Assignment comes first because the timer callback uses podsController; this restarts
        // proximity rebuilds when that was the saved order.
        if (controller.sort == MediumActivityModel.SORT_BY_PROXIMITY) refreshTimer.start(false)
    }

    fun setPods(pods: List<Pod>) {
        podsController.setData(pods)
    }

    fun refreshLitPodsListeners() {
        podsController.setLitPodsListenersIfNeeded()
    }

    override fun requestRefresh() {
        refreshLiveData.postValue(true)
    }

    fun setPodClickListener(listener: (Pod) -> Unit) {
        podClickListener = listener
    }

    override fun onPodClicked(pod: Pod) {
        podClickListener?.invoke(pod)
    }

    fun setSort2(sort: MediumActivityModel) {
        // Re-selecting the current sort does nothing, so no duplicate analytics event or save is
        // made.
        if (podsController.sort == sort) return

        // Logs a count of 0 when the controller has no available pods.
        Analytics.instance.logPodsSorted(podsController.availablePods?.size ?: 0, sort.analyticsName())

        // Proximity order changes as signal strength changes, so keep rebuilding the list
        if (sort == MediumActivityModel.SORT_BY_PROXIMITY) refreshTimer.start(false) else refreshTimer.stop()

        podsController.sort = sort
        getUserRepository().setPodsSortOrder(sort.ordinal)
    }

    fun setSortDialogListener(listener: SortDialogListener) {
        podsController.setSortDialogClickListener(listener)
    }

    override fun onLightIntensityChanged(lightIntensity: CyclesData) {
        // Reads the old value from the controller before PodsLog and the settings are updated.
        Analytics.instance.logLightIntensityChanged(podsController.lightIntensity.value(), lightIntensity.value())
        PodsLog.setLightIntensity(lightIntensity)
        // lightIntensityLiveData maps this saved value back to a CyclesData.
        userSettingsRepository.saveUserSettings(UserSettings(lightIntensity.value()))
        sendLightIntensityEvent(lightIntensity)
    }

    /**
     * Returns true only if the walkthrough is unfinished, POD_SETTINGS has no highlights and at
     * least 3 pods are connected. For example, 2 connected pods give false.
     */
    fun shouldShowToKnowYourPods(): Boolean {
        if (walkthroughsRepository.isWalkthroughCompleted("getToKnowYourPods")) return false
        return if (highlights.isEmpty()) {
            val pods = podsLiveData.value
            val connectedPodsCount = pods?.count { pod -> pod.isConnected() } ?: 0
            connectedPodsCount >= 3
        } else false
    }

    private fun lightIntensityLevel(cyclesData: CyclesData): Int {
        // The when is exhaustive over these three constants, so a new CyclesData constant needs a
        // branch here.
        return when (cyclesData) {
            CyclesData.LOW -> 1
            CyclesData.MEDIUM -> 3
            CyclesData.MAX -> 5
        }
    }

    private fun sendLightIntensityEvent(cyclesData: CyclesData) {
        Analytics.instance.setEventProperties(JSONObject().apply {
            put("light_intensity_level", lightIntensityLevel(cyclesData))
        })
        Analytics.instance.logEvent("light_intensity_changed")
    }

    override fun getAutoConnectPods(): MutableList<Int> {
        return autoConnectPods
    }

    override fun addAutoConnectPod(pod: Pod) {
        // A pod that is already listed returns early without a save.
        if (autoConnectPods.contains(pod.hashCode())) {
            return
        }
        autoConnectPods.add(pod.hashCode())
        PodsLog.saveAutoConnectPodsList(autoConnectPods)
    }

    override fun removeAutoConnectPod(pod: Pod) {
        // Only an empty list skips the save; an absent hash still triggers one.
        if (autoConnectPods.isEmpty()) {
            return
        }
        autoConnectPods.remove(pod.hashCode())
        PodsLog.saveAutoConnectPodsList(autoConnectPods)
    }

    override fun addAutoConnectPods(pods: List<Pod>) {
        // Already-listed hashes are skipped, and the list is saved once after the loop.
        for (i in pods) {
            if (!autoConnectPods.contains(i.hashCode())) {
                autoConnectPods.add(i.hashCode())
            }
        }
        PodsLog.saveAutoConnectPodsList(autoConnectPods)
    }

    override fun removeAutoConnectPods(pods: List<Pod>) {
        // Saves once, even if none of the hashes were present.
        for (i in pods) {
            autoConnectPods.remove(i.hashCode())
        }
        PodsLog.saveAutoConnectPodsList(autoConnectPods)
    }

    override fun onEnabledChanged(enabled: Boolean) {
        isEnabled = enabled
        updateReadyState()
    }

    override fun onActiveChanged(active: Boolean) {
        isActive = active
        updateReadyState()
    }

    private fun updateReadyState() {
        // setValue must be called on the main thread, unlike postValue.
        readyLiveData.setValue(isEnabled && isActive)
    }

    override fun lightPods(pods: List<Pod>, connect: Boolean) {
        // Lighting applies only to the given pods, but turning off goes through
        // PodsLog.turnOffAllPods, so every pod is turned off.
        if (connect) {
            for (pod in pods) {
                pod.lightUp(defaultColor, 30000)
            }
        } else {
            PodsLog.turnOffAllPods()
        }

        // Rebuilds the controller's models after either branch.
        podsController.requestModelBuild()
    }

    override fun lightPod(pod: Pod) {
        pod.lightUp(defaultColor, 30000)
    }

    override fun turnOffPod(pod: Pod) {
        pod.turnOff()
    }

    override fun onCleared() {
        // Turns all pods off, then stops and releases the refresh timer when the ViewModel is
        // cleared.
        PodsLog.turnOffAllPods()
        refreshTimer.stop()
        refreshTimer.release()
    }
}
