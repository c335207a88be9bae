/*
 * ViewModel behind the pod settings screen. It acts as the PodSettingsListener of a PodsController
 * that it creates in initPodsController; that call must come first, because the controller and the
 * auto-connect list are lateinit. Listener callbacks such as bulk toggles, pod clicks and connect
 * requests arrive here. In response the presenter lights or turns off pods, edits the auto-connect
 * list of pod hash codes and saves it through AnalyticsTracker, and rebuilds the list models.
 * While pods are sorted by proximity, a RefreshTimer rebuilds the models periodically. Light
 * intensity is read from and saved to user settings.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import app.analytics.AppAnalytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.UserSettings
import co.lanvevio.lanvevio.repositories.UserSettingsRepository
import co.lanvevio.lanvevio.repositories.WalkthroughsRepository
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import avatar.AvatarStrokeStyle
import lighting.LightIntensity
import membership.MembershipManager
import app.activity.HighlightsItem
import app.activity.HighlightsItem.HighlightFlow
import org.json.JSONObject
import pod.bluetooth.Pod
import timers.RefreshTimer
import tracking.AnalyticsTracker
import app.viewmodel.BaseViewModel

class PodSettingsPresenter(
    userRepository: UserRepository,
    private val highlightsRepository: HighlightsRepository,
    private val walkthroughsRepository: WalkthroughsRepository,
    private val membershipManager: MembershipManager,
    private val userSettingsRepository: UserSettingsRepository
) : BaseViewModel(userRepository), PodSettingsListener {

    companion object {}

    lateinit var podsController: PodsController
    /**
     * Holds the hash codes of pods set to auto-connect. It is loaded in initPodsController and
     * written back through AnalyticsTracker after changes; reading it before initPodsController
     * throws.
     */
    private lateinit var mAllAutoConnectPodsList: MutableList<Int>
    private var podClickCallback: Function1<Pod, Unit>? = null
    private val enabledLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val refreshLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Both bulk flags start true, and updateEnabled publishes true only while both are true.
     */
    private var startConnectAll = true
    private var autoConnectAll = true
    private var defaultColor: AvatarStrokeStyle = AvatarStrokeStyle.getDefault()

    /**
     * Rebuilds the list models on each tick. The timer is started only after podsController has
     * been assigned, so this lateinit access comes after init.
     */
    private val refreshTimer: RefreshTimer = RefreshTimer({
        podsController.requestModelBuild()
    }, 3000)

    /**
     * Exposes the same MutableLiveData object, so values written through it reach
     * enabledLiveData's observers.
     */
    val enabledLiveDataView: MutableLiveData<Boolean> = enabledLiveData
    val refreshLiveDataView: MutableLiveData<Boolean> = refreshLiveData

    val podsLiveData = AnalyticsTracker.getPodsLiveData()
    val lightIntensityLiveData: LiveData<LightIntensity> = userSettingsRepository.settings.map {
        lightIntensityFromSettings(it)
    }

    private fun lightIntensityToLevel(lightIntensity: LightIntensity): Int {
        return when (lightIntensity) {
            LightIntensity.LOW -> 1
            LightIntensity.MEDIUM -> 3
            LightIntensity.MAX -> 5
        }
    }

    /**
     * Picks the enum whose key equals the stored value; null settings or an unmatched key both
     * give MAX.
     */
    private fun lightIntensityFromSettings(settings: UserSettings?): LightIntensity {
        return LightIntensity.values().firstOrNull { it.key == settings?.lightIntensity } ?: LightIntensity.MAX
    }

    /**
     * For MEDIUM, the tag light_intensity_level is 3, taken from lightIntensityToLevel's mapping
     * of LOW, MEDIUM and MAX to 1, 3 and 5.
     */
    private fun logLightIntensityChange(lightIntensity: LightIntensity) {
        val tags = JSONObject()
        tags.put("light_intensity_level", lightIntensityToLevel(lightIntensity))
        AppAnalytics.sendTags(tags)
        AppAnalytics.incrementCount("light_intensity_changed")
    }

    val adapter: EpoxyControllerAdapter
        get() = podsController.adapter

    val highlightedPods: List<HighlightsItem> get() = highlightsRepository.getHighlights(HighlightFlow.POD_SETTINGS.key)

    val connectPodsLimit: Int? get() = membershipManager.getFeatureLimit(BPMembershipFeatureType.connectPods)

    /**
     * Pods are identified by hashCode, the same ints kept in the auto-connect list. Returns the
     * first match, or null when the pod list is unset or nothing matches.
     */
    fun findPodByHash(hash: Int): Pod? = (podsLiveData.value as List<Pod>?)?.firstOrNull { it.hashCode() == hash }

    val sort: PodSortOrder
        get() = podsController.sort

    fun getUserEmail(): String {
        return userRepository.userDataLiveData.value?.email ?: ""
    }

    /**
     * Must run before any member that touches podsController or the auto-connect list. The
     * controller gets this presenter as its listener and its stored sort order before it is
     * assigned, and the timer starts last, only for proximity sort. defaultColor stays the default
     * when there is no main player or the player has no color.
     */
    fun initPodsController() {
        mAllAutoConnectPodsList = AnalyticsTracker.getAutoConnectPodsList().toMutableList()
        userRepository.setPodSettingsVisited(true)
        userRepository.mainPlayerLiveData.value?.let {
            defaultColor = it.defaultColor ?: AvatarStrokeStyle.getDefault()
        }
        val controller = PodsController(this)
        controller.sort = PodSortOrder.fromCode(userRepository.getPodsSortOrder())
        podsController = controller
        if (controller.sort == PodSortOrder.SORT_BY_PROXIMITY) {
            refreshTimer.start(false)
        }
    }


    fun setPods(data: List<Pod>) {
        podsController.setData(data)
    }

    fun setListenersIfNeeded() {
        podsController.setLitPodsListenersIfNeeded()
    }


    fun setPodClickCallback(callback: Function1<Pod, Unit>) {
        podClickCallback = callback
    }


    /**
     * Does nothing when the order is unchanged. Otherwise it logs the change with the available
     * pod count (0 when unknown), starts or stops the timer, applies the sort and stores the
     * sort's ordinal.
     */
    fun updateSort(sort: PodSortOrder) {
        if (podsController.sort != sort) {
            AppAnalytics.logSortPods(this.podsController.availablePods?.size ?: 0, sort.label)
            // Proximity sorting needs the list rebuilt periodically
            if (sort == PodSortOrder.SORT_BY_PROXIMITY) {
                refreshTimer.start(false)
            } else {
                refreshTimer.stop()
            }
            podsController.sort = sort
            userRepository.setPodsSortOrder(sort.ordinal)
        }
    }


    fun setSortDialogClickListener(listener: SortDialogClickListener) {
        podsController.sortDialogClickListener = listener
    }


    /**
     * Example: an unseen walkthrough, no highlights and 3 connected pods give true. With 2
     * connected pods, or with no pod list (counted as 0), the result is false.
     */
    fun shouldShowGetToKnow(): Boolean {
        return !walkthroughsRepository.isWalkthroughSeen("getToKnowYourPods") && highlightedPods.isEmpty()
                && ((podsLiveData.value as List<Pod>?)?.count { it.isConnected() } ?: 0) >= 3
    }

    override fun onLightIntensitySelected(lightIntensity: LightIntensity) {
        // The previous intensity is read from the controller before the new one is applied and
        // saved.
        AppAnalytics.logLightIntensityChange(podsController.lightIntensity.key, lightIntensity.key)
        AnalyticsTracker.setLightIntensity(lightIntensity)
        userSettingsRepository.saveSettings(UserSettings(lightIntensity.key))
        logLightIntensityChange(lightIntensity)
    }

    override fun onStartConnectAllChanged(checked: Boolean) {
        startConnectAll = checked
        updateEnabled()
    }

    override fun getAutoConnectPodsList(): List<Int> {
        return this.mAllAutoConnectPodsList
    }

    /**
     * Removes each pod's hash, skipping any that are absent, then saves the list once after the
     * loop.
     */
    override fun removeFromAutoConnectPods(pods: List<Pod>) {
        for (pod in pods) {
            this.mAllAutoConnectPodsList.remove(pod.hashCode())
        }
        AnalyticsTracker.saveAutoConnectPodsList(this.mAllAutoConnectPodsList)
    }

    override fun onAutoConnectAllChanged(checked: Boolean) {
        autoConnectAll = checked
        updateEnabled()
    }

    fun onPodSelected(selectedPod: Pod) {
        selectedPod.connect()
    }

    override fun onPodClicked(pod: Pod) {
        podClickCallback?.invoke(pod)
    }

    /**
     * Adds only hashes not already present, so no duplicates enter the list. The list is saved
     * once, even when nothing was added.
     */
    override fun addToAutoConnectPods(pods: List<Pod>) {
        for (pod in pods) {
            if (!this.mAllAutoConnectPodsList.contains(pod.hashCode())) {
                this.mAllAutoConnectPodsList.add(pod.hashCode())
            }
        }
        AnalyticsTracker.saveAutoConnectPodsList(this.mAllAutoConnectPodsList)
    }


    override fun connectPod(pod: Pod) {
        // Lights the pod in defaultColor until it is hit, as connectPods does.
        pod.playEffect(this.defaultColor, false)
    }

    override fun turnOffPod(pod: Pod) {
        pod.turnOff()
    }

    /**
     * Connecting lights only the given pods, while disconnecting turns off every pod through
     * AnalyticsTracker, not just the ones passed. The models are rebuilt in both cases.
     */
    override fun connectPods(pods: List<Pod>, connect: Boolean) {
        if (connect) {
            for (pod in pods) {
                pod.playEffect(this.defaultColor, false)
            }
        } else {
            AnalyticsTracker.turnOffAllPods()
        }
        podsController.requestModelBuild()
    }

    /**
     * Saves only when the hash was actually added.
     */
    override fun addAutoConnectPod(pod: Pod) {
        if (!this.mAllAutoConnectPodsList.contains(pod.hashCode())) {
            this.mAllAutoConnectPodsList.add(pod.hashCode())
            AnalyticsTracker.saveAutoConnectPodsList(this.mAllAutoConnectPodsList)
        }
    }

    /**
     * An empty list returns without saving. Otherwise the list is saved after the remove, even
     * when the hash was absent.
     */
    override fun removeAutoConnectPod(pod: Pod) {
        if (mAllAutoConnectPodsList.isEmpty()) {
            return
        }
        this.mAllAutoConnectPodsList.remove(pod.hashCode())
        AnalyticsTracker.saveAutoConnectPodsList(this.mAllAutoConnectPodsList)
    }

    /**
     * postValue may be called from any thread; observers receive true later on the main thread.
     */
    override fun onRefreshRequested() {
        refreshLiveData.postValue(true)
    }

    /**
     * Turns all pods off when the ViewModel is cleared, then stops and releases the timer.
     */
    override fun onCleared() {
        AnalyticsTracker.turnOffAllPods()
        refreshTimer.stop()
        refreshTimer.release()
    }

    /**
     * setValue must run on the main thread. The published value is true only when both bulk flags
     * are true.
     */
    private fun updateEnabled() {
        enabledLiveData.setValue(startConnectAll && autoConnectAll)
    }
}
