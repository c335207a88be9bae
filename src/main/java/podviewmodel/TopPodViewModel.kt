/*
 * Combines three sources into one TopPodState for the pod icon. Whenever the pods list, the DFU
 * adapter or the firmware data emits, the whole state is built again from current values.
 */
package podviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.repositories.FirmwareRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import pod.bluetooth.AppHolder
import pod.bluetooth.Pod
import podstate.TopPodState

/** The top pod icon's state, from the pods service and the firmware repository. */
class TopPodViewModel(
    private val userRepository: UserRepository,
    private val firmwareRepository: FirmwareRepository,
) : ViewModel() {

    /**
     * The emitted values are ignored: state() reads the manager and repository afresh, so a change
     * in any one source refreshes every field. MediatorLiveData listens to its sources only while
     * it has an active observer.
     */
    private val topPodModel = MediatorLiveData<TopPodState?>().apply {
        addSource(AppHolder.manager.podsLiveData) { value = state() }
        addSource(AppHolder.manager.dfuAdapter) { value = state() }
        addSource(firmwareRepository.getFirmwareData()) { value = state() }
    }

    private fun state(): TopPodState {
        val ready = AppHolder.manager.readyPods()
        return TopPodState(
            connected = AppHolder.manager.isBluetoothOn(),
            connectedCount = ready.size,
            updateAvailable = ready.any { it.updateState == Pod.UpdateState.UPDATE_PENDING },
            recoveryMode = firmwareRepository.hasDfuErrorPods(),
        )
    }

    fun getTopPodModel(): LiveData<TopPodState?> = topPodModel

    fun getUserRepository(): UserRepository = userRepository

    fun getFirmwareSource(): FirmwareRepository = firmwareRepository

    /** An update was started elsewhere and waits for the user in pod settings. */
    fun isDfuBlocked(): Boolean = userRepository.isDfuActive()
}
