package pod.bluetooth;

import app.timing.IntCallback;

public final class PodRemovalCallback implements IntCallback {

public final AppServices services;


public PodRemovalCallback(AppServices services) {
	this.services = services;
}


@Override
public void onValue(int podHash) {
	if (!services.isActive()) {
		return;
	}

	// Fires 30 s after a pod was last seen; the timer entry is removed so the next sighting starts
	// a new one.
	services.scanTimers.remove(podHash);

	Pod pod = services.pods.get(podHash);

	// Pods that are in use are left untouched
	if (pod == null) {
		return;
	} else if (pod.isInUse()) {
		return;
	}

	pod.setSeen(false);

	// The pod stays in the list; it is only marked as not seen.

	if (services.hasPermissions(services.context)) {
		services.refresh();
	}
}

}
