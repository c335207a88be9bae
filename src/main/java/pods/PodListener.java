/*
 * Callbacks for a pod connecting, dropping, failing authentication or being added, and for a
 * change of the SessionEngine given with an index.
 */
package pods;

import app.workout.engine.SessionEngine;
import pod.bluetooth.Pod;

/**
 * Told of the pods' connections and of the station model in use.
 */
public interface PodListener {
    void onActivityModelChanged(SessionEngine activityModel, int idx);

    void onPodConnected(Pod pod);

    void onPodDisconnected(Pod pod);

    void onPodAuthenticationFailed(Pod pod);

    void onPodAdded(Pod pod);
}
