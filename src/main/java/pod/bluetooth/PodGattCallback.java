/*
 * Drives one pod's GATT link. Commands reach the GattHandler on the supplied thread as messages
 * and run one at a time, each with a 3-second timeout. Read, write and descriptor-write
 * completions, failed starts and timeouts also become handler messages. Notifications are decoded
 * into link, counter and UART updates on the matching Pod. Connection and service-discovery
 * results go to the PodListener, which relays them to the UI handler. Notifications, read results
 * and the READY state are dropped while active is false.
 */
package pod.bluetooth;

import model.ChargingState;
import model.LinkFlag;
import model.LinkMode;
import model.PodType;

import app.ble.gatt.CharacteristicReadCommand;
import app.ble.gatt.GattCommand;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentLinkedQueue;

import timers.TimeoutCallback;
import timers.TimeoutTimer;

import org.greenrobot.eventbus.EventBus;

import logging.Log2;
import analytics.AnalyticsTracker;
import events.DeviceMessageEvent;

public final class PodGattCallback extends BluetoothGattCallback {

/**
 * Commands waiting their turn; processQueue takes them in FIFO order, one per call.
 */
public final ConcurrentLinkedQueue<GattCommand> commandQueue;
public final Context                            context;
public final TimeoutTimer                       timeoutTimer;
public final TimeoutCallback                    timeoutCallback;

/**
 * Last status passed to onConnectionStateChange, stored whether or not it signals success.
 */
public int                connectionStatus;
public BluetoothGatt      gatt;
public boolean            active;
public ConnectionListener listener;
/**
 * The command in flight; while it is non-null processQueue starts nothing else.
 */
public GattCommand        currentCommand;
public final GattHandler  handler;
public final BluetoothDevice device;


/**
 * The application context is kept instead of the caller's, so an activity context is not retained,
 * and every handler message runs on the given thread's looper.
 */
public PodGattCallback(Context context, HandlerThread handlerThread, BluetoothDevice device,
			ConnectionListener listener) {

	this.context = context.getApplicationContext();

	this.handler  = new GattHandler(this, handlerThread.getLooper());
	commandQueue  = new ConcurrentLinkedQueue<>();
	currentCommand = null;
	timeoutTimer  = new TimeoutTimer("PGM");
	timeoutCallback = () -> scheduleNext();

	this.listener = listener;
	this.device   = device;

	active = true;
}


/**
 * Message 8 is also what the command timeout sends, since timeoutCallback calls this method.
 */
public void scheduleNext() {
	Message msg = handler.obtainMessage(8);
	handler.sendMessage(msg);
}


/**
 * The command rides in msg.obj as message 6; nothing is added to commandQueue directly here.
 */
public void enqueueCommand(GattCommand command) {
	Message msg = handler.obtainMessage(6);
	msg.obj = command;
	handler.sendMessage(msg);
}


/**
 * With imm true the cache refresh runs on the main thread right away; otherwise only message 5 is
 * posted to the handler thread.
 */
public void scheduleRefresh(boolean imm) {
	if (imm) {
		new Handler(Looper.getMainLooper()).post(() -> refreshDeviceCache());
	} else {
		Message message = handler.obtainMessage(5);
		handler.sendMessage(message);
	}
}


/**
 * Requires gatt to be set; true once the pod service is among the discovered services.
 */
public boolean hasService() {
	return gatt.getService(BleUuids.SERVICE) != null;
}


/**
 * Starts the next command only when none is in flight and the queue is non-empty; the timer is
 * restarted per command, so each one gets a full 3000 ms before timeoutCallback fires.
 */
public void processQueue() {
	if (currentCommand != null) {
		return;
	}

	if (commandQueue.size() == 0) {
		return;
	}

	GattCommand command = commandQueue.poll();

	currentCommand = command;

	if (timeoutTimer.isRunning()) {
		timeoutTimer.cancel();
	}

	timeoutTimer.start(3000, timeoutCallback);

	BluetoothGatt bluetoothGatt = gatt;

	if (command != currentCommand) {
		return;
	}

	// A command that cannot even be issued sends message 7, the same message the read, write and
	// descriptor-write callbacks send on completion.
	if (!command.execute(bluetoothGatt)) {
		Message msg = handler.obtainMessage(7);
		handler.sendMessage(msg);
	}
}


/**
 * Any reflection failure is logged at level 5 and swallowed; message 5 is sent in every case, even
 * when gatt is null.
 */
public void refreshDeviceCache() {

	if (gatt == null) {
		Log2.info("internalRefreshDeviceCache gatt is null");
	} else {
		Log2.debug("Refreshing device cache...");
		try {
			// BluetoothGatt.refresh() is hidden, so it is called through reflection
			Method method = gatt.getClass().getMethod("refresh");
			boolean result = (boolean) method.invoke(gatt);
		} catch (Exception e2) {
			AnalyticsTracker.logger.log(5, "An exception occurred while refreshing device", e2, Log2.callerTag(null));
		}
	}

	Message msg = handler.obtainMessage(5);
	handler.sendMessage(msg);
}


///////////////////////////////////////////////////////////////////////////
// Callbacks
///////////////////////////////////////////////////////////////////////////


@Override
public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic chr) {

	if (!active) {
		return;
	}

	if (listener == null) {
		return;
	}

	// Pods are looked up in services.pods by the device hash, the key the scan callback uses for
	// new pods.
	int deviceHash = gatt.getDevice().hashCode();
	PodListener podListener = (PodListener) listener;

	if (chr.getUuid().equals(BleUuids.POD_STATE)) {
		Pod pod = podListener.services.pods.get(deviceHash);
		if (pod != null) {
			// Byte 0 packs the mode in bits 0-1 and the flag in bit 2, and the RSSI is read as
			// UINT32 from offset 1: byte 0 = 0x06 gives mode code 2 and flag code 1. With the link
			// disabled the pod gets 0 and null mode and flag.
			if (pod.isLinkEnabled()) {
				LinkMode  mode = LinkMode.lookup.getFromCode(
						chr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) & 0x3);

				LinkFlag flag = LinkFlag.lookup.getFromCode(
						chr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) >> 2 & 0x1);

				Integer rssi = chr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0x1);

				pod.updateLink(rssi, mode, flag);

			} else {
				pod.updateLink(0, null, null);
			}
		}

	} else if (chr.getUuid().equals(BleUuids.COUNTER)) {
		Integer countBefore = chr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

		// A zero or absent count is ignored, so neither the pod nor the services are refreshed.
		if (countBefore != null && countBefore > 0) {

			Pod pod = podListener.services.pods.get(deviceHash);
			if (pod != null) {
				pod.updateCounter(countBefore);
			}

			podListener.services.refresh();
		}

	} else if (chr.getUuid().equals(BleUuids.UART)) {
		// UART messages are a five-character text prefix followed by a UINT16 at offset 5; only
		// "disf=" is forwarded, as a DeviceMessageEvent whose pod is null if the hash is not in
		// services.pods.
		String str = chr.getStringValue(0);

		if (str.startsWith("rsea=")) {
			int r = chr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5);
			Log2.info("NUS: rsea=" + r);
		}

		if (str.startsWith("chgs=")) {
			int v = chr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5);
			Log2.info("NUS: chgs=" + v + " " + ChargingState.lookup.getFromCode(v));
		}

		if (str.startsWith("disf=")) {
			int v = chr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5);
			String msg = "disf=" + v;
			Log2.info("NUS: " +  msg);
			EventBus.getDefault().post(new DeviceMessageEvent(podListener.services.pods.get(deviceHash), msg));
		}

	} else if (chr.getUuid().equals(BleUuids.TYPE)) {
		Integer code = chr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		chr.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
		PodType.lookup.getFromCode(code);
	}
}


@Override
public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
	// A successful read is passed to the in-flight command's callback; message 7 is sent
	// regardless of status or active.
	if (active && status == BluetoothGatt.GATT_SUCCESS) {
		((CharacteristicReadCommand) currentCommand).callback.onCharacteristic(characteristic);
	}

	Message msg = handler.obtainMessage(7);
	handler.sendMessage(msg);
}


@Override
public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
	Message msg = handler.obtainMessage(7);
	handler.sendMessage(msg);
}


@Override
public void onConnectionStateChange(BluetoothGatt gatt, int status, final int newState) {

	// Saved before branching, so connectionStatus also holds failure codes.
	connectionStatus = status;

	// Only GATT_SUCCESS maps newState to CONNECTED or DISCONNECTED; any other status, whatever
	// newState is, logs a description of the code and posts UNKNOWN.
	if (status == BluetoothGatt.GATT_SUCCESS) {

		switch (newState) {

		case BluetoothProfile.STATE_CONNECTED:
			if (listener != null) {
				((PodListener) listener).postState(gatt.getDevice().hashCode(), Pod.ConnectionState.CONNECTED);
			}
			break;

		case BluetoothProfile.STATE_DISCONNECTED:

			if (listener != null) {
				((PodListener) listener).postState(gatt.getDevice().hashCode(), Pod.ConnectionState.DISCONNECTED);
			}
			break;

		default:
			Log2.debug("PGM BluetoothProfile status success but unknown state " + gatt.getDevice().hashCode());
		}

	} else {

		String desc;

		switch (status) {

		case 0x00000002:
			desc = "GATT read operation is not permitted";
			break;

		case 0x00000003:
			desc = "GATT write operation is not permitted";
			break;

		case 0x00000005:
			desc = "Authentication failure";
			break;

		case 0x00000006:
			desc = "The given request is not supported";
			break;

		case 0x00000007:
			desc = "A read or write operation was requested with an invalid offset";
			break;

		case 0x0000000F:
			desc = "Insufficient encryption for a given operation";
			break;

		case 0x0000008F:
			desc = "A remote device connection is congested.";
			break;

		case 0x0000000D:
			desc = "A write operation exceeds the maximum length of the attribute";
			break;

		case 0x00000101:
			desc = "A GATT operation failed unknown reason";
			break;

		default:
			desc = "No description found";
			break;
		}

		Log2.debug("PGM onConnectionStateChange: status NOT SUCCESS with status code: " + status
				+ " Status code description: " + desc + " for device: " + gatt.getDevice().hashCode());
		if (listener != null) {
			((PodListener) listener).postState(gatt.getDevice().hashCode(), Pod.ConnectionState.UNKNOWN);
		}
	}
}


@Override
public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
	Message msg = handler.obtainMessage(7);
	handler.sendMessage(msg);
}


@Override
public void onServicesDiscovered(BluetoothGatt gatt, int status) {

	// Success while inactive posts nothing, but a failure is logged whether or not the callback is
	// active.
	if (active && status == BluetoothGatt.GATT_SUCCESS) {
		if (listener != null) {
			((PodListener) listener).postState(gatt.getDevice().hashCode(), Pod.ConnectionState.READY);
		}

	} else if (status != BluetoothGatt.GATT_SUCCESS) {
		Log2.error("PGM onServicesDiscovered has FAILED with status " + status + " for device: " + gatt.getDevice().hashCode());
	}
}

}
