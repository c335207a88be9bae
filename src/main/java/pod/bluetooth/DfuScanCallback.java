/*
 * Tracks devices that advertise the bootloader name during a scan: each sighting restarts a
 * 10-second removal timer, and a device not yet listed is added under the name stored for its
 * original address.
 */
package pod.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;

import app.timing.ScheduleHelper;

import java.util.Locale;

import logging.Log2;
import com.lanvevio.blazepodcore.repositories.PodRepository;

public final class DfuScanCallback extends ScanCallback {

public final AppServices services;


public DfuScanCallback(AppServices services) {
	this.services = services;
}


@Override
public void onScanResult(int callbackType, ScanResult scanResult) {

	String name = scanResult.getDevice().getName();

	if (!TextUtils.isEmpty(name)  && name.equals("BlazeDfu")) {
		BluetoothDevice device = scanResult.getDevice();

		// Because every sighting reschedules the existing timer, removal only fires after 10 s
		// with no result for this device.
		if (services.scanTimers.get(device.hashCode()) != null) {
			services.scanTimers.get(device.hashCode()).schedule();
		} else {
			ScheduleHelper sh = new ScheduleHelper(device.hashCode(), 10_000, services.dfuRemovalCallback);
			sh.schedule();
			services.scanTimers.put(device.hashCode(), sh);
		}

		for (DfuDevice dfuDevice : services.dfuDevices) {
			if (dfuDevice.device.hashCode() == device.hashCode()) {
				// dfu device is on the list still
				return;
			}
		}

		// add a dfu device to the list using the stored names
		String addr = device.getAddress()
						.substring(0, 15) +
						String.format(Locale.US, "%02X", (Integer.valueOf(device.getAddress().substring(15), 16) - 1 & 255));

		// The original address is the bootloader address with its last byte lowered by one,
		// wrapping at zero: "…:1A" gives "…:19" and "…:00" gives "…:FF"; the hash of that string
		// is the key into the stored pod names.
		int hash = addr.hashCode();

		String oldName = (String) PodRepository.sharedInstance.podPreferences.getPodNames().get(hash);
		if (oldName == null) {
			oldName = "Unknown";
		}

		DfuDevice dfuDevice = new DfuDevice(device, oldName, hash);
		Log2.debug("Found new bootloader Pod, original name: " + oldName + ", original address: " + hash);

		services.dfuDevices.add(dfuDevice);

		services.dfuAdapter.setItems(services.dfuDevices);
		services.refresh();
	}
}

}
