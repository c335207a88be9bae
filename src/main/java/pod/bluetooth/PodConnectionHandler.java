/*
 * Drives each pod's connection lifecycle on the handler's looper, using state shared through
 * AppServices: the pods and gattCallbacks lookups keyed by msg.arg1, retryTimers, and the scan
 * flag. A state-change message (1) stores the new state and reacts to it. Entering UNKNOWN queues
 * a retry (3) after 3 s. Reaching READY queues an intensity step (2) at once and, 500 ms later, a
 * connection wait (5) that ends in onPodConnected. Messages 2, 3 and 5 re-read the pod when they
 * run, because it may have changed while they waited; message 4 restarts scanning.
 */
package pod.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import java.util.LinkedHashMap;
import java.util.Map;

import analytics.AnalyticsLogger;
import analytics.AnalyticsTracker;
import com.lanvevio.blazepodcore.repositories.PodRepository;
import events.PodDisconnectedEvent;
import app.ble.gatt.EnableNotificationOp;
import logging.Log2;
import org.greenrobot.eventbus.EventBus;
import app.timing.ScheduleHelper;

public final class PodConnectionHandler extends Handler {

    public final AppServices manager;

    public PodConnectionHandler(AppServices manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Connection state changed
            case 1: {
                int key = msg.arg1;
                Pod.ConnectionState state = (Pod.ConnectionState) msg.obj;
                Pod pod = manager.pods.get(key);

                // An unknown key returns before updateScanState, so the scan state is not updated
                // for it.
                if (pod == null) {
                    Log2.debug("Connection state changed for unknown pod");
                    return;
                }

                handleConnectionStateChange(pod,key,state);

                manager.updateScanState();
                break;
            }

            case 2: {
                // Runs only while the manager is active, and only for a pod that is still READY
                // with a CONNECT action. The message is queued when READY is first seen, and the
                // pod may have dropped or been told to disconnect since then.
                if (!manager.isActive()) return;

                int key = msg.arg1;
                Pod pod = manager.pods.get(key);

                if (pod == null || pod.getConnectionState() != Pod.ConnectionState.READY
                        || pod.getConnectAction() != Pod.ConnectAction.CONNECT) {
                    return;
                }

                manager.cancelPendingConnect(pod.hashCode());
                pod.setIntensity(manager.lightIntensity);
                break;
            }

            // Retry a connection or give up after too many failed attempts
            case 3: {
                if (!manager.isActive()) return;

                int key = msg.arg1;
                Pod pod = manager.pods.get(key);

                if (pod == null) {
                    return;
                }

                if (pod.getConnectAction() != Pod.ConnectAction.CONNECT) {
                    return;
                }

                // Ten failures is the cutoff. From 0 to 9 failures the pod is reset and
                // reconnected. At 10 or more its action becomes DISCONNECT_AND_CLOSE, so later
                // state changes no longer reconnect it, and a 30000 ms timer keyed by
                // pod.hashCode() is started.
                if (pod.getFailedAttempts() < 10) {
                    Log2.debug("Retrying connection for pod " + pod + " (" + pod.getFailedAttempts() + "/10)");
                    pod.prepareRetry();
                    pod.connect(false);
                } else {
                    AnalyticsTracker.logger.log(6, "Aborting connection attempt due to many failed attempts", null, Log2.podContext(pod));
                    pod.setConnectAction(Pod.ConnectAction.DISCONNECT_AND_CLOSE);
                    manager.updateScanState();
                    // A timer that already exists for this pod is rescheduled rather than
                    // replaced, so repeated give-ups reuse one ScheduleHelper per pod.
                    if (manager.retryTimers.get(pod.hashCode()) != null) {
                        manager.retryTimers.get(pod.hashCode()).schedule();
                    } else {
                        ScheduleHelper scheduleHelper = new ScheduleHelper(
                                pod.hashCode(),
                                30000,
                                manager.retryListener
                        );
                        scheduleHelper.schedule();
                        manager.retryTimers.put(pod.hashCode(), scheduleHelper);
                    }
                }
                break;
            }

            case 5: {
                if (!manager.isActive()) return;

                int key = msg.arg1;
                Pod pod = manager.pods.get(key);

                // Same staleness check as message 2, since this message arrives 500 ms after
                // READY.
                if (pod == null || pod.getConnectionState() != Pod.ConnectionState.READY
                        || pod.getConnectAction() != Pod.ConnectAction.CONNECT)
                {
                    return;
                }

                // Connecting is paused for this pod before waiting, and the wait's boolean result
                // is handed to onPodConnected.
                manager.pauseConnect(pod.hashCode());
                manager.awaitConnection(pod.hashCode(), success -> onPodConnected(pod, success));
                break;
            }

            case 4:
                Log2.debug("restarting scan");
                manager.restartScan();
                break;
        }
    }

    private void handleConnectionStateChange(Pod pod, int key, Pod.ConnectionState state) {
        // This compares against the state still stored on the pod, so it must run before
        // setConnectionState. Leaving READY always posts PodDisconnectedEvent, but only a pod
        // meant to stay connected is reported to the listener as an unexpected drop.
        if (pod.getConnectionState() == Pod.ConnectionState.READY && state != Pod.ConnectionState.READY) {
            EventBus.getDefault().post(new PodDisconnectedEvent(pod));
            if (pod.getConnectAction() == Pod.ConnectAction.CONNECT) {
                Log2.debug("Unexpected pod disconnection!");
                if (AnalyticsTracker.getConnectionListener() != null)
                    AnalyticsTracker.getConnectionListener().onPodDisconnected(pod);
            }
        }
        pod.setConnectionState(state);
        String stateMessage = "Pod " + pod.name + " connection state changed to " + state;
        AnalyticsLogger logger = AnalyticsTracker.logger;
        // The attributes start with component=core and then add the pod's own; LinkedHashMap keeps
        // that order, and a pod attribute named component would overwrite the first entry.
        Map map = new LinkedHashMap<>();
        map.put("component", "core");
        map.putAll(pod.getLogAttributes());
        logger.log(3, stateMessage, null, map);
        switch (state) {
            case DISCONNECTED:
                AnalyticsTracker.logger.log(4, "Disconnected from Pod " + pod.name, null, Log2.podContext(pod));
                switch (pod.getConnectAction()) {
                    case CONNECT:
                        // For a pod meant to stay connected, a rescan is scheduled in 300 ms only
                        // if the pod wants one and no scan is running, and the reconnect is
                        // delayed 300 ms. Execution then falls through to the shared break.
                        if (pod.shouldRescan() && !manager.scanInProgress.get()) {
                            manager.scheduleScan(300);
                        }
                        pod.delayConnect(300);
                    case DISCONNECT_AND_CLOSE:
                    case NOT_SET:
                        break;
                }
                // RSSI is reset to -1 after every disconnect, whatever the connect action.
                pod.setRssi(-1);
                break;

            case UNKNOWN:
                // Only an existing callback is inspected. The listener hears of an authentication
                // failure only at exactly 10 failures with connectionStatus 0x13. The refresh flag
                // is true only at exactly 5 failures, so 4 or 6 failures pass false.
                if (manager.gattCallbacks.indexOfKey(key) > -1) {
                    PodGattCallback gattCallback = manager.gattCallbacks.get(key);
                    if (pod.getFailedAttempts() == 10 && gattCallback.connectionStatus == 0x13) {
                        if (AnalyticsTracker.getConnectionListener() != null)
                            AnalyticsTracker.getConnectionListener().onPodAuthenticationFailed(pod);
                    }
                    if (pod.getFailedAttempts() == 5) {
                        gattCallback.scheduleRefresh(true);
                    } else {
                        gattCallback.scheduleRefresh(false);
                    }
                }
                // The callback is replaced with a new one for the pod's device whether or not one
                // existed, so later lookups by this key find the new callback.
                manager.gattCallbacks.put(key, new PodGattCallback(manager.context, manager.handlerThread, pod.device, manager.podListener));
                // The failure-count check happens when message 3 runs, 3000 ms from now, not here.
                Message retryMsg = this.obtainMessage();
                retryMsg.what = 3;
                retryMsg.arg1 = key;
                this.sendMessageDelayed(retryMsg, 3000L);

                if (pod.shouldRescan() && !manager.scanInProgress.get()) {
                    manager.scheduleScan(600);
                }
                break;

            case CONNECTED:
                switch (pod.getConnectAction()) {
                    case DISCONNECT_AND_CLOSE:
                    case NOT_SET:
                        pod.disconnect();
                        break;
                    case CONNECT:
                        // Ask the GATT callback to discover services
                        PodGattCallback gattCallback = manager.gattCallbacks.get(key);
                        if (gattCallback != null) {
                            Message discoverServicesMsgGatt = gattCallback.handler.obtainMessage(2);
                            gattCallback.handler.sendMessage(discoverServicesMsgGatt);
                        } else {
                            AnalyticsTracker.logger.log(6, "error no gatt to discover services", null, Log2.podContext(pod));
                        }
                        break;
                }
                break;
            case READY:
                switch (pod.getConnectAction()) {
                    case DISCONNECT_AND_CLOSE:
                    case NOT_SET:
                        pod.disconnect();
                        break;
                    case CONNECT:
                        if (pod.shouldRescan()) {
                            // Checksum of the identity bytes, mixed into four bytes sent after the "sea" prefix
                            int polynomial = (int) ((-306674911 & 0xffffffffL) + pod.getIdentity().value % 50);
                            // The polynomial is a fixed constant plus the identity value modulo
                            // 50; for a value of 123 it is the constant plus 23.
                            byte[] identityBytes = pod.getIdentity().bytes;
                            // crc starts with all bits set. Each byte is XORed into its low 8 bits
                            // and then shifted right eight times. An exception from the identity
                            // bytes leaves crc at its last value.
                            int crc = -1;
                            try {
                                int length = identityBytes.length;
                                crc = -1;
                                for (int i = 0; i < length; i++) {
                                    crc = identityBytes[i] & 0xff ^ crc;
                                    for (int bit = 0; bit < 8; bit++) {
                                        // By operator precedence this is (crc >>> 1) ^ (polynomial
                                        // & mask), where the mask is -1 when the bit shifted out
                                        // was 1 and 0 otherwise.
                                        crc = crc >>> 1 ^ polynomial & ((crc & 1) != 0 ? -1 : 0);
                                    }
                                }
                            } catch (Exception e) {}
                            int[] hashParts = new int[4];
                            // 4294967295 minus the unsigned crc is its bitwise complement. The int
                            // cast sign-extends it into the long, and the next line masks it back
                            // to 32 bits.
                            long inverted = (int) (4294967295L - (crc & 0xffffffffL));
                            // The mixing steps keep 32 bits each: multiply by 9 (x + x<<3), XOR
                            // with itself shifted right 11, then add itself shifted left 15.
                            long mixed1 = inverted + (inverted << 3) & 0xffffffffL;
                            long mixed2 = (mixed1 ^ mixed1 >>> 11) & 0xffffffffL;
                            long mixed3 = mixed2 + (mixed2 << 15);
                            long mixed = mixed3 & 0xffffffffL;
                            // The bytes are taken least significant first, so 0x12345678 gives
                            // 0x78, 0x56, 0x34, 0x12; mixed3 and mixed share the same low byte.
                            hashParts[0] = (int) (mixed3 & 0xffL);
                            hashParts[1] = (int) (mixed >>> 8 & 0xffL);
                            hashParts[2] = (int) (mixed >>> 16 & 0xffL);
                            hashParts[3] = (int) (mixed >>> 24 & 0xffL);
                            byte[] hashBytes = new byte[4];
                            for (int i = 0; i < 4; i++) {
                                hashBytes[i] = (byte) hashParts[i];
                            }
                            // The command holds the 3-byte prefix at indexes 0 to 2, with the hash
                            // bytes copied in from index 3.
                            byte[] command = new byte[7];
                            System.arraycopy(new byte[]{115, 101, 97}, 0, command, 0, 3);
                            System.arraycopy(hashBytes, 0, command, 3, pod.getIdentity().bytes != null ? pod.getIdentity().bytes.length : 0);
                            manager.sendCommand(pod.hashCode(), command);
                        }

                        // Enable notifications
                        PodGattCallback gattCallback = manager.gattCallbacks.get(key);
                        // Each present callback gets two ops queued in order: WRITE_INFO on
                        // DESC_SERVICE, then CLICK_FOUND_INFO on CLICK_SERVICE.
                        if (gattCallback != null) {
                            gattCallback.enqueueCommand(
                                    new EnableNotificationOp(PodGattIds.WRITE_INFO,
                                            PodGattIds.DESC_SERVICE));
                        }
                        gattCallback = manager.gattCallbacks.get(key);
                        if (gattCallback != null) {
                            gattCallback.enqueueCommand(
                                    new EnableNotificationOp(PodGattIds.CLICK_FOUND_INFO,
                                            PodGattIds.CLICK_SERVICE));
                        }

                        // Message 2 runs next on this looper; message 5 follows 500 ms later.
                        Message readyMsg = obtainMessage(2);
                        readyMsg.arg1 = key;
                        this.sendMessage(readyMsg);

                        Message connectedMessage = obtainMessage(5);
                        connectedMessage.arg1 = key;
                        this.sendMessageDelayed(connectedMessage, 500L);

                        Vibrator vibrate = (Vibrator)manager.context.getSystemService("vibrator");
                        if (vibrate != null && vibrate.hasVibrator()) {
                            // Any exception from vibrate is swallowed so the remaining READY steps
                            // still run.
                            try {
                                vibrate.vibrate(50L);
                            } catch (Exception e) {}
                        }

                        // Save last connected time
                        long connectedAt = System.currentTimeMillis();
                        pod.setConnectedAt(connectedAt);
                        // The same timestamp is stored on the pod and in preferences keyed by
                        // pod.hashCode().
                        PodRepository.sharedInstance.podPreferences.setPodLastConnected(pod.hashCode(), connectedAt);
                        break;
                }
                break;
        }
    }

    /**
     * Message 5 passes the wait's result in as delayed. The connection listener is told only if
     * one is registered, and the connection is then logged with the pod's context.
     */
    public final void onPodConnected(Pod pod, boolean delayed) {
        if (AnalyticsTracker.getConnectionListener() != null)
            AnalyticsTracker.getConnectionListener().onPodConnected(pod);
        AnalyticsTracker.logger.log(4, "Connected to Pod " + pod.name, null, Log2.podContext(pod));
    }

}
