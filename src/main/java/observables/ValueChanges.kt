package observables

import androidx.lifecycle.LiveData
import podstate.PodsRepository

/**
 * Changes the create screen's preview depends on: the count of connected pods, which changes
 * whenever a pod connects or drops.
 */
fun valueChanges(): LiveData<Int> = PodsRepository.connectionState
