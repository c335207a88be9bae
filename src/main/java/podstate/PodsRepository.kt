/*
 * Kotlin view of the manager's pods list and ready count. Both are read from AppHolder.manager on
 * every access, so they are the same LiveData objects PodsLog hands out.
 */
package podstate

import androidx.lifecycle.LiveData
import pod.bluetooth.AppHolder
import pod.bluetooth.Pod

/**
 * The pods as the screens see them: the pods found, and the connected count, which changes
 * whenever a pod connects or drops.
 */
object PodsRepository {
    val pods: LiveData<List<Pod>>
        get() = AppHolder.manager.podsLiveData

    val connectionState: LiveData<Int>
        get() = AppHolder.manager.readyCountLiveData
}
