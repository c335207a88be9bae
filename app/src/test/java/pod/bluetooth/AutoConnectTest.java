package pod.bluetooth;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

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
}
