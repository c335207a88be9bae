/*
 * Base for Robolectric tests that drive the app's pods layer with the five pods of PodsStandIn and
 * run a station in WorkoutService. setUp grants the Bluetooth permissions, installs the pods and
 * subscribes this instance to the default EventBus, so its WorkoutEvent and ActivityEvent posts
 * land in events. done unsubscribes it again. Tests call connect, then start (which needs all five
 * pods ready), then hitLit once per light. Time moves only through idleFor on the main looper.
 */
package com.lanvevio.blazepodcore.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import java.time.Duration;
import java.util.*;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.workout.engine.*;
import events.ActivityEvent;
import events.WorkoutEvent;
import pod.bluetooth.AppHolder;
import pods.PodsLog;
import standin.pods.PodsStandIn;

/** Stand-in pods connected through the app's pods layer, and a station started in the WorkoutService. */
@RunWith(RobolectricTestRunner.class)
public abstract class PodsRun {
    /**
     * Filled in arrival order: a WorkoutEvent adds "W" and its code, so code 4 gives "W4", and an
     * ActivityEvent adds its type's name.
     */
    public final List<String> events = new ArrayList<>();
    public PodsStandIn pods;

    @Subscribe public void on(WorkoutEvent e) { events.add("W" + e.code); }
    @Subscribe public void on(ActivityEvent e) { events.add(e.getType().name()); }

    /**
     * Advances the main looper's clock by ms and runs what falls due; the time is simulated, so a
     * 1000 ms wait costs no real second.
     */
    public static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Switches five pods on and gives the app Bluetooth access (the App's start created the pods layer). */
    @Before public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        pods = PodsStandIn.install(5);
        PodsLog.requestAccess();
        idleFor(0);
        EventBus.getDefault().register(this);
    }

    /** Lets the pods be found, asks for the given ones to connect (none: they connect by themselves) and answers the links. */
    public List<Integer> connect(int... ids) {
        assertEquals(5, pods.advertise());
        idleFor(0);
        for (int i : ids) AppHolder.manager.pods.get(pods.podId(i)).connect();
        // At most 20 rounds, stopping once pods.settle() returns false, so a link that never
        // settles cannot loop forever.
        for (int k = 0; k < 20 && pods.settle(); k++) idleFor(0);
        idleFor(0);
        List<Integer> ready = new ArrayList<>();
        // Maps each index 0 to 4 to its Pod through podId and keeps those found in readyPods;
        // connect() with no ids thus returns only the pods that joined unasked.
        for (int i = 0; i < 5; i++) if (AppHolder.manager.readyPods().contains(AppHolder.manager.pods.get(pods.podId(i)))) ready.add(i);
        return ready;
    }

    @After public void done() { EventBus.getDefault().unregister(this); }

    /** Starts one station in the service, as the running screen does. */
    public WorkoutController start(SessionEngine m, Player... players) {
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), connect(0, 1, 2, 3, 4));
        WorkoutModel wm = new WorkoutModel(m.engineType, m.engineVariation);
        m.setWorkoutModel(wm);
        m.setItems(new ArrayList<>(Arrays.asList(players)));
        wm.getEngines().add(m);
        assertTrue(m.startEngine());
        WorkoutService.WorkoutBinder binder = (WorkoutService.WorkoutBinder)
                Robolectric.buildService(WorkoutService.class).create().get().onBind(null);
        WorkoutController c = binder.startWorkout(wm);
        c.load();
        assertTrue(c.validate());
        c.start();
        idleFor(0);
        return c;
    }

    /** Waits for a light, then hits the pod chosen among the lit ones after react ms; -1 lets it time out. */
    public int hitLit(long react, int choose) {
        // Polls up to 200 times 5 ms, one second of looper time; if nothing lights, lit is empty
        // and the get below throws.
        for (int k = 0; k < 200 && pods.litPods().isEmpty(); k++) idleFor(5);
        List<Integer> lit = pods.litPods();
        if (choose < 0) { idleFor(react); return lit.get(0); }
        idleFor(react);
        pods.tap(lit.get(choose));
        idleFor(0);
        return lit.get(choose);
    }
}
