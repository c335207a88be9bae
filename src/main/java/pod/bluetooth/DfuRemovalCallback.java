/*
 * Drops a bootloader device from the DFU list when its sighting timer expires, then pushes the
 * shorter list to the adapter and refreshes; nothing happens while services are inactive.
 */
package pod.bluetooth;

import app.timing.IntCallback;

import logging.Log2;

public final class DfuRemovalCallback implements IntCallback {

public final AppServices services;


public DfuRemovalCallback(AppServices services) {
	this.services = services;
}


@Override
public void onValue(int podHash) {
	if (!services.isActive()) {
		return;
	}

	// The timer entry is removed first, so a later sighting builds a fresh timer instead of
	// rescheduling this spent one.
	services.scanTimers.remove(podHash);

	DfuDevice dfuDevice = null;

	for (DfuDevice d : services.dfuDevices) {
		if (d.device.hashCode() == podHash) {
			dfuDevice = d;
			break;
		}
	}

	if (dfuDevice == null) {
		return;
	}

	Log2.info("Remove dfu device callback: Removing DFU pod from list after not showing for some time: " + dfuDevice.name + " " + dfuDevice.hash);

	services.dfuDevices.remove(dfuDevice);
	services.dfuAdapter.setItems(services.dfuDevices);
	services.refresh();
}

}
