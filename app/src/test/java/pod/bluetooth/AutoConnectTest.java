package pod.bluetooth;

import static org.junit.Assert.*;

import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.autoconnect.AutoConnectActivity;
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
        assertEquals(screen.getString(R.string.connected_to_num_pods, 5), button.getText().toString());
    }
}
