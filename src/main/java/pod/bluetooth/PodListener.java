/*
 * Forwards connection states to the UI handler as message 1, with the device hash in arg1 and the
 * state in obj.
 */
package pod.bluetooth;

import android.os.Message;

public final class PodListener implements ConnectionListener {

public final AppServices services;


public PodListener(AppServices services) {
	this.services = services;
}


public void postState(int hash, Pod.ConnectionState state) {
	Message msg = services.uiHandler.obtainMessage();
	msg.what = 1;
	msg.arg1 = hash;
	msg.obj = state;
	services.uiHandler.sendMessage(msg);
}

}
