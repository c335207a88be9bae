/*
 * Tracks one Bluetooth pod by weighing the link the app wants (connectAction) against the link it
 * has (connectionState), what its advertising last reported, and its light. Connecting and
 * disconnecting only record intent here and post a message to the pod's GATT callback, looked up
 * in services().gattCallbacks under hashCode(). Light commands go out through
 * services().sendCommand under that same key. The local LED state changes only in setLed, which
 * tells the one LedStateListener. Hits come in through updateCounter and go out as messages on the
 * handler given at construction.
 */
package pod.bluetooth;

import lighting.LightIntensity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ble.gatt.WriteCommandOp;
import avatar.AvatarStrokeStyle;
import model.LinkFlag;
import model.LinkMode;

/**
 * One pod seen over Bluetooth: its connection, what it advertises, its light and its hits. Pods
 * are keyed everywhere by the hash code of their device.
 */
public class Pod {

    /**
     * isConnected and both delayed connects treat only READY as linked, and setConnectionState
     * turns the LED off for every other value.
     */
    public enum ConnectionState {
        UNKNOWN,
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        READY
    }

    /** What the app wants of the pod's link. */
    public enum ConnectAction {
        NOT_SET,
        CONNECT,
        DISCONNECT_AND_CLOSE
    }

    public enum LedState {
        OFF,
        ON
    }

    public enum UpdateState {
        NOT_SET,
        UPDATE_PENDING,
        UPDATED
    }

    public interface LedStateListener {
        void onLedStateChanged(LedState status);
    }

    /** The six bytes a pod advertises under the maker's id. */
    public static final class ManufacturerData {
        /**
         * publish copies level into identity.value, raw into identity.bytes and flag into
         * linkEnabled; it does not read mode.
         */
        public int mode;
        public boolean flag;
        public int level;
        public byte[] raw;
    }

    /** What the pod proves itself with: the advertised seed and id bytes. */
    public static final class Identity {
        /**
         * Filled only by publish, and bytes refers to the very array held in manufacturerData.raw
         * rather than a copy of it.
         */
        public int value;
        public byte[] bytes;
    }

    /** Light command: p1 the colour code, p2 whether the light stays on until told otherwise. */
    public static final int CMD_LIGHT = 1;
    /**
     * Sent by turnOff with both parameters 0.
     */
    public static final int CMD_OFF = 0;
    /** Brightness command: p1 the brightness, 1 to 3. */
    public static final int CMD_INTENSITY = 2;

    public final BluetoothDevice device;
    public String name;
    public String serialNumber;
    public String firmwareVersion;
    public String firmwareRevision;
    public String hardwareVersion;
    public String firmwareVersionName;
    public UpdateState updateState = UpdateState.NOT_SET;
    /** Battery level in percent, -1 while unknown. */
    public int batteryStatus = -1;
    public LinkMode linkMode;
    public LinkFlag linkFlag;

    /**
     * Receives the hit messages that updateCounter posts.
     */
    private final Handler listenerHandler;
    /**
     * Created once and returned as it is, so whoever fills the object from getManufacturerData
     * must call publish afterwards for identity and linkEnabled to follow.
     */
    private final ManufacturerData manufacturerData = new ManufacturerData();
    private final Identity identity = new Identity();
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private ConnectAction connectAction = ConnectAction.NOT_SET;
    private int rssi;
    private long lastSeen;
    private long connectedAt;
    /**
     * Starts true, so a new pod can be scheduled before any scan marks it unseen.
     */
    private boolean seen = true;
    /**
     * Reset by connect(true) and raised by prepareRetry; delayConnect keeps the count by
     * connecting with fresh false.
     */
    private int failedAttempts;
    private boolean linkEnabled;
    private LedState ledState = LedState.OFF;
    private AvatarStrokeStyle effect;
    /**
     * Set by playEffect; when true, updateCounter leaves the light on.
     */
    private boolean forever;
    private LedStateListener ledStateListener;

    public Pod(BluetoothDevice device, Handler listenerHandler) {
        this.device = device;
        this.listenerHandler = listenerHandler;
        // Falls back to the hardware address when the device reports no name, so name, toString
        // and sortKey start out non-null.
        this.name = device.getName() != null ? device.getName() : device.getAddress();
    }

    /**
     * The GATT callback lookup, sendCommand, the PodSet map and the hit messages all use this
     * value, so it must stay the device's hash code.
     */
    @Override
    public int hashCode() {
        return device.hashCode();
    }

    /**
     * Two pods are equal when their devices are, which keeps equals in line with hashCode.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Pod && ((Pod) other).device.equals(device);
    }

    @Override
    public String toString() {
        return name;
    }

    private static AppServices services() {
        return AppHolder.manager;
    }

    // ---- connection

    public void connect() {
        connect(true);
    }

    /** Asks for a link; a fresh request starts counting failed attempts again. */
    public void connect(boolean fresh) {
        if (fresh) failedAttempts = 0;
        connectAction = ConnectAction.CONNECT;
        connectionState = ConnectionState.CONNECTING;
        // The state is already CONNECTING at this point even when no GATT callback is registered;
        // message 1 is posted only if one exists.
        PodGattCallback gatt = services().gattCallbacks.get(hashCode());
        if (gatt != null) gatt.handler.obtainMessage(1).sendToTarget();
    }

    public void disconnect() {
        connectAction = ConnectAction.DISCONNECT_AND_CLOSE;
        PodGattCallback gatt = services().gattCallbacks.get(hashCode());
        // Message 3 is posted before the state becomes DISCONNECTED and the LED is cleared, so the
        // listener hears the LED go off after the request.
        if (gatt != null) gatt.handler.obtainMessage(3).sendToTarget();
        connectionState = ConnectionState.DISCONNECTED;
        setLed(LedState.OFF, null);
    }

    /** Connects again after the delay, if the link is still wanted then. */
    public void delayConnect(int delay) {
        // The check runs when the delay ends: a disconnect or a READY link in the meantime cancels
        // the attempt, and connect(false) keeps the failure count so retries add up.
        services().uiHandler.postDelayed(() -> {
            if (connectAction == ConnectAction.CONNECT && connectionState != ConnectionState.READY) {
                connect(false);
            }
        }, delay);
    }

    /** A connection attempt failed; the next one is a retry. */
    public void prepareRetry() {
        failedAttempts++;
    }

    public int getFailedAttempts() {
        return failedAttempts;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState state) {
        this.connectionState = state;
        // Any state but READY puts the LED off, and the listener is told only if it was on or had
        // a colour.
        if (state != ConnectionState.READY) setLed(LedState.OFF, null);
    }

    public ConnectAction getConnectAction() {
        return connectAction;
    }

    public void setConnectAction(ConnectAction action) {
        this.connectAction = action;
    }

    public boolean isConnected() {
        return connectionState == ConnectionState.READY;
    }

    /** The app wants this pod linked, so lost links are searched for again. */
    public boolean shouldRescan() {
        return connectAction == ConnectAction.CONNECT;
    }

    /**
     * Same condition as shouldRescan. It is true from connect or schedule until disconnect or
     * setConnectAction changes it.
     */
    public boolean isInUse() {
        return connectAction == ConnectAction.CONNECT;
    }

    /** Orders pods for connecting: the strongest signal first. */
    public int rank() {
        // Returns the raw RSSI, a negative dBm value that is stronger the closer it is to zero, so
        // -50 ranks above -80.
        return rssi;
    }

    /**
     * Connects the pod after the delay, so pods are connected one after the other. False when the
     * pod is no longer seen.
     */
    public boolean schedule(int delay) {
        // An unseen pod returns false and leaves connectAction as it was.
        if (!seen) return false;
        // Set before the delay, so isInUse and shouldRescan are already true while the pod waits
        // its turn.
        connectAction = ConnectAction.CONNECT;
        services().uiHandler.postDelayed(() -> {
            // Unlike delayConnect, this calls connect(), which resets the failed attempt count.
            if (connectAction == ConnectAction.CONNECT && connectionState != ConnectionState.READY) connect();
        }, delay);
        return true;
    }

    public void setConnectedAt(long time) {
        this.connectedAt = time;
    }

    public long getConnectedAt() {
        return connectedAt;
    }

    // ---- advertising

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getRssi() {
        return rssi;
    }

    public void setLastSeen(long time) {
        this.lastSeen = time;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public ManufacturerData getManufacturerData() {
        return manufacturerData;
    }

    /** The advertised data changed: the identity follows it. */
    public void publish() {
        identity.value = manufacturerData.level;
        identity.bytes = manufacturerData.raw;
        linkEnabled = manufacturerData.flag;
    }

    public Identity getIdentity() {
        return identity;
    }

    public boolean isLinkEnabled() {
        return linkEnabled;
    }

    public void updateLink(int rssi, LinkMode mode, LinkFlag flag) {
        this.rssi = rssi;
        this.linkMode = mode;
        this.linkFlag = flag;
    }

    /** Orders pods by name, so pod 2 comes before pod 10. */
    public String sortKey() {
        // Keeps only the digits, at most the first 18 so they fit a long, and pads them to eight
        // places. "Pod 2" gives 00000002 and "Pod 10" gives 00000010, which sort as strings in
        // number order. A name with no digits is used as it is, and a null name becomes the text
        // null.
        String digits = name == null ? "" : name.replaceAll("\\D", "");
        return digits.isEmpty() ? String.valueOf(name) : String.format("%08d", Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits));
    }

    public Map<String, Object> getLogAttributes() {
        // LinkedHashMap keeps the keys in the order they are written.
        Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("pod_name", name);
        attributes.put("pod_id", hashCode());
        attributes.put("pod_state", String.valueOf(connectionState));
        return attributes;
    }

    // ---- light and hits

    /** Lights the pod in the colour until it is hit, or for good when forever is set. */
    public void playEffect(AvatarStrokeStyle color, boolean forever) {
        // The command is sent first and the local state updated after. p1 is colorCode(color), and
        // p2 is 1 for forever and 0 otherwise.
        services().sendCommand(hashCode(), new WriteCommandOp(CMD_LIGHT, colorCode(color), forever ? 1 : 0, true));
        this.forever = forever;
        setLed(LedState.ON, color);
    }

    public void playEffect(AvatarStrokeStyle color) {
        // Lights for good by default, so hits do not put the light out.
        playEffect(color, true);
    }

    public void turnOff() {
        // Sends CMD_OFF, then clears the local LED state and colour.
        services().sendCommand(hashCode(), new WriteCommandOp(CMD_OFF, 0, 0, true));
        setLed(LedState.OFF, null);
    }

    public void stop() {
        turnOff();
    }

    /** Sets how bright the pod lights from now on. */
    public void setIntensity(LightIntensity intensity) {
        // intensity.brightness() goes out as p1, and the pod itself stores nothing.
        services().sendCommand(hashCode(), new WriteCommandOp(CMD_INTENSITY, intensity.brightness(), 0, true));
    }

    /** The colour the pod shows now, or null while it is off. */
    public AvatarStrokeStyle getId() {
        return effect;
    }

    public LedState ledState() {
        return ledState;
    }

    public void setLedStateListener(LedStateListener listener) {
        this.ledStateListener = listener;
    }

    public boolean hasLightListener() {
        return ledStateListener != null;
    }

    private void setLed(LedState state, AvatarStrokeStyle color) {
        // States and colours are compared by identity. The listener is called only when one of
        // them differs, so a repeated off is silent, and a colour change while on reports ON
        // again.
        boolean changed = state != ledState || color != effect;
        ledState = state;
        effect = color;
        LedStateListener listener = ledStateListener;
        if (changed && listener != null) listener.onLedStateChanged(state);
    }

    /**
     * The pod counted hits: each is passed to the pod listeners as message 3 with this pod's hash.
     * The pod goes out when hit unless it was lit for good.
     */
    public void updateCounter(int count) {
        // Runs even when count is 0, so a report with no hits still puts out a light that is not
        // lit for good.
        if (ledState == LedState.ON && !forever) setLed(LedState.OFF, null);
        for (int i = 0; i < count; i++) {
            // Posts one message per hit. For example, count 3 sends three messages with what 3,
            // arg1 the pod's hash and arg2 0.
            Message message = listenerHandler.obtainMessage(3, hashCode(), 0);
            listenerHandler.sendMessage(message);
        }
    }

    /** Colour codes of the light command, 1 to 8 in the order of the colours. */
    public static int colorCode(AvatarStrokeStyle color) {
        // null gives 0, the first colour gives 1, the second gives 2.
        return color == null ? 0 : color.ordinal() + 1;
    }
}
