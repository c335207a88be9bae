package pod.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import events.BluetoothStateEvent;

import org.greenrobot.eventbus.EventBus;

import logging.Log2;

/**
 * Reacts to adapter on and off changes by stopping or restarting scans and broadcasting the new
 * state.
 */
public final class BluetoothStateReceiver extends BroadcastReceiver {

public final AppServices services;


public BluetoothStateReceiver(AppServices services) {
	this.services = services;
}


@Override
public void onReceive(Context context, Intent intent) {
	String action = intent.getAction();

	if (action == null) {
		return;
	}

	if (services.adapter == null) {
		return;
	}

	if(!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
		return;
	}

	// Turning off stops every scan; turning on resumes scanning only if a scan had been requested,
	// and publishes the pods again, so their observers read the new state.
	if (services.adapter.getState() == BluetoothAdapter.STATE_OFF) {
		services.stopAllScans();
		EventBus.getDefault().post(new BluetoothStateEvent(false));
	}

	if (services.adapter.getState() == BluetoothAdapter.STATE_ON) {
		if (services.scanRequested.get()) {
			Log2.debug("PM - start");
			services.restartOnEnable = true;
			services.startScan();
		}
		services.refresh();
		EventBus.getDefault().post(new BluetoothStateEvent(true));
	}
}

}
