package pod.bluetooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import co.lanvevio.lanvevio.R;
import androidx.lifecycle.ViewModelProvider;
import co.lanvevio.lanvevio.ui.autoconnect.AutoConnectActivity;
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.GetToKnowYourPodsViewModel;
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.WalkthroughGetToKnowYourPodsActivity;
import com.lanvevio.blazepodcore.services.PodsRun;
import pods.PodsLog;

/** Auto-connect: the pods saved in the auto-connect list connect by themselves when seen, the others wait. */
public class AutoConnectTest extends PodsRun {
    @Test public void savedPodsConnectWhenSeen() {
        PodsLog.saveAutoConnectPodsList(Arrays.asList(pods.podId(1), pods.podId(3)));
        assertEquals(Arrays.asList(1, 3), connect());
        assertEquals(2, (int) PodsLog.getReadyPodsCountLiveData().getValue());
        assertEquals(Arrays.asList(1, 2, 3), connect(2));
    }

    /** A found pod's identity is the one its latest advertisement carries (company 2519: mode, level, four raw bytes). */
    @Test public void podTakesTheIdentityItAdvertises() throws Exception {
        assertEquals(5, pods.advertise());
        Pod pod = AppHolder.manager.pods.get(pods.podId(0));
        byte[] advertisement = {9, (byte) 0xFF, (byte) 0xD7, 0x09, 2, 7, 1, 2, 3, 4};
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) advertisement);
        AppHolder.manager.podScanCallback.onScanResult(1, new ScanResult(pod.device, record, -55, SystemClock.elapsedRealtimeNanos()));
        assertEquals(7, pod.getIdentity().value);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, pod.getIdentity().bytes);
    }

    /** The auto-connect screen connects the pods it found and says how many are connected. */
    @Test public void screenConnectsFoundPods() {
        connect();
        AutoConnectActivity screen = Robolectric.buildActivity(AutoConnectActivity.class).setup().get();
        screen.onEnterAnimationComplete();
        idleFor(2000);
        TextView button = screen.findViewById(R.id.card_text_one);
        button.performClick();
        for (int k = 0; k < 50; k++) { pods.settle(); idleFor(300); }
        assertEquals(5, AppHolder.manager.readyPods().size());
        // Analytics hear of each connection as one, not as a disconnection.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("pod_connected ")));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.startsWith("in_activity_pod_disconnected ")));
        assertEquals(screen.getString(R.string.connected_to_num_pods, 5), button.getText().toString());
    }

    /** The walkthrough the auto-connect screen opens: its three rounds are played by tapping the pods, then it closes with 9048. */
    @Test public void walkthroughRoundsEndWhenPodsAreTapped() {
        connect(0, 1, 2, 3, 4);
        WalkthroughGetToKnowYourPodsActivity walkthrough = Robolectric.buildActivity(WalkthroughGetToKnowYourPodsActivity.class).setup().get();
        GetToKnowYourPodsViewModel model = new ViewModelProvider(walkthrough).get(GetToKnowYourPodsViewModel.class);
        for (int k = 0; k < 30 && !walkthrough.isFinishing(); k++) {
            String step = model.getStepLiveData().getValue().name();
            if (step.contains("ACTION")) {
                for (int i = 0; i < 5; i++) { pods.tap(i); idleFor(200); }
                idleFor(3000);
            } else {
                walkthrough.binding.textFour.performClick();
                idleFor(1500);
            }
        }
        assertTrue(walkthrough.isFinishing());
        assertEquals(9048, shadowOf(walkthrough).getResultCode());
    }
}
