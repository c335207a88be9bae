/*
 * Bundles an activity with its timer and activity-state LiveData holders.
 */
package app.session

import androidx.lifecycle.MutableLiveData

class ActivityTimerState(
    val activity: BaseActivity,
    val timerLiveData: MutableLiveData<Any?>,
    val activityStateLiveData: MutableLiveData<BaseActivity?>,
)
