/*
 * Passes pod events on to analytics and Crashlytics, adding the connected-pod count from
 * AnalyticsTracker to each report. Connections and additions both go to the listener that
 * AppAnalytics.createPodConnectionListener returns on each call.
 */
package app.analytics

import app.workout.engine.SessionEngine
import pods.AnalyticsTracker
import pods.PodListener
import logging.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import pod.bluetooth.Pod

class PodConnectionListener : PodListener {
    override fun onActivityModelChanged(activityModel: SessionEngine, idx: Int) {
    }

    override fun onPodConnected(pod: Pod) {
        AppAnalytics.createPodConnectionListener().onPodConnected(AnalyticsTracker.connectedPodsCount(), pod)
    }

    override fun onPodDisconnected(pod: Pod) {
        AppAnalytics.logUnexpectedPodDisconnection(pod, AnalyticsTracker.connectedPodsCount())
    }

    override fun onPodAuthenticationFailed(pod: Pod) {
        val connectedPods = AnalyticsTracker.connectedPodsCount()
        val msg = "Authentication failure for Pod: $pod. Connected pods: $connectedPods"
        Logger.log(msg)
        // The wrapping Exception makes the failure show up among Crashlytics non-fatal reports.
        FirebaseCrashlytics.getInstance().recordException(Exception(msg))
    }

    override fun onPodAdded(pod: Pod) {
        AppAnalytics.createPodConnectionListener().onPodConnected(AnalyticsTracker.connectedPodsCount(), pod)
    }
}
