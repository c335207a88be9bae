/*
 * Handles pod scan results: each accepted sighting restarts a 30-second removal timer. A new
 * device gets a Pod and its own PodGattCallback and may auto-connect, and a known one has its RSSI
 * and last-seen time updated. A six-byte manufacturer record is decoded into the pod's mode, flag,
 * level and raw bytes and published. Scan failures are retried a few times before an error is
 * posted.
 */
package pod.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Message;

import java.util.Arrays;
import java.util.List;

import app.timing.ScheduleHelper;

import logging.Log2;
import analytics.AnalyticsTracker;
import com.lanvevio.blazepodcore.repositories.PodRepository;
import events.ErrorEvent;
import org.greenrobot.eventbus.EventBus;

public final class PodScanCallback extends ScanCallback {

public final AppServices services;


public PodScanCallback(AppServices services) {
	this.services = services;
}


@Override
public void onBatchScanResults(List<ScanResult> results) {
	// Batched results are not processed; they are only logged at level 5.
	AnalyticsTracker.logger.log(5, "onBatchScanResults unexpectedly arrived", null, Log2.callerTag(null));
}


@Override
public void onScanFailed(int errorCode) {
	Log2.error("Scan Failed with Error Code: " + errorCode);

	// Failures in a row are counted (a scan result resets the count); the first three each retry
	// after 3 s through uiHandler message 4, and the fourth gives up and reports an error.
	services.scanFailures++;

	if(services.scanFailures <= 3){
		Message restartScanMessage = services.uiHandler.obtainMessage(4);
		services.uiHandler.sendMessageDelayed(restartScanMessage, 3000L);

		services.scanRunning = false;
		services.stopScan();
		services.setScanning(false);
		Log2.debug("Bluetooth scanning has failed, posted retry in 3 sec (" + services.scanFailures + "/3)");

	} else {

		services.stopAllScans();
		Log2.error("BLE Scan failed max attempts reached");
		EventBus.getDefault().post(new ErrorEvent("Bluetooth scanning has failed, please restart bluetooth"));
	}
}


@Override
public void onScanResult(int callbackType, ScanResult scanResult) {
	// Results are dropped unless a scan is requested and Bluetooth is enabled; a result that
	// passes these checks clears the failure count even if the name filter then rejects it.
	if (!services.scanRequested.get()) {
		return;
	}

	if (!services.bluetoothEnabled.get()) {
		return;
	}
	services.scanFailures = 0;

	// Unless any device is accepted, only devices advertising as "LanveVio" pass

	if (!services.acceptAnyDevice) {
		if (scanResult.getScanRecord() == null) {
			return;
		} else if (scanResult.getScanRecord().getDeviceName() == null) {
			return;
		} else if (!scanResult.getScanRecord().getDeviceName().equals("LanveVio")) {
			return;
		}
	}

	BluetoothDevice device = scanResult.getDevice();

	if (services.scanTimers.get(device.hashCode()) != null) {
		services.scanTimers.get(device.hashCode()).schedule();
	} else {
		// After 30 s with no result for this device the removal callback marks the pod not seen;
		// later sightings reschedule this same timer.
		ScheduleHelper sh = new ScheduleHelper(device.hashCode(), 30_000, services.podRemovalCallback);
		sh.schedule();
		services.scanTimers.put(device.hashCode(), sh);
	}

	if (services.pods.indexOfKey(device.hashCode()) < 0) {

		Pod pod = new Pod(device, services.activityHandler);

		pod.setRssi(scanResult.getRssi());
		pod.setLastSeen(System.currentTimeMillis());

		services.pods.put(pod.hashCode(), pod);

		PodGattCallback podGattCallback = new PodGattCallback(services.context, services.handlerThread, device, services.podListener);
		services.gattCallbacks.put(pod.hashCode(), podGattCallback);

		// A pod whose hash is in the stored auto-connect set connects as soon as it is first seen.
		if (PodRepository.sharedInstance.getAutoConnectPods().contains(pod.hashCode())) {
			pod.connect();
		}

		services.refresh();

	} else {
		Pod pod = services.pods.get(device.hashCode());
		pod.setRssi(scanResult.getRssi());
		pod.setLastSeen(System.currentTimeMillis());
		// A pod marked not seen by the removal timer is restored here, and only that change
		// triggers a refresh; ordinary repeat sightings do not.
		if (!pod.isSeen()) {
			pod.setSeen(true);
			services.refresh();
		}
	}

	// 2519 is 0x09D7
	if (scanResult.getScanRecord() != null &&  scanResult.getScanRecord().getManufacturerSpecificData().size() > 0) {

		byte[] manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData().get(2519);

		// Only a 6-byte record is decoded: byte 0 holds the mode in bits 1-7 and the flag in bit
		// 0, byte 1 the level, bytes 2-5 the raw data; byte 0 = 0x05 gives mode 2 and flag true.
		if (manufacturerData != null  &&  manufacturerData.length == 6) {
			Pod pod = services.pods.get(device.hashCode());
			if (pod != null) {
				pod.getManufacturerData().mode = (manufacturerData[0] >>> 1) & 0x7F;
				pod.getManufacturerData().flag = (manufacturerData[0] & 0x1) == 0x1;
				byte[] rawData = Arrays.copyOfRange(manufacturerData, 2, 6);
				pod.getManufacturerData().level = manufacturerData[1];
				pod.getManufacturerData().raw = rawData;
				pod.publish();
			}
		}
	}
}

}
