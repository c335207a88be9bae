/*
 * Registers a synchronous handler for EditorShowState.RESUME and an init call, both of which pass
 * the subject to b_2.a. The main-thread and worker-thread maps receive no entries, so those
 * getters return empty maps. As with the other configs, the static maps and the init call are
 * shared by all instances.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.support.v4.media.session.b_2;

import java.util.Map;
import java.util.TreeMap;

import accessor.AccessorConfig;
import accessor.StateAccessor;

@SuppressWarnings({"unused", "CodeBlock2Expr"})
public class StubStateCalls implements AccessorConfig {
    // Raw TreeMaps keyed by event name; only synchronyCalls gets an entry.
    private static final TreeMap synchronyCalls = new TreeMap();
    private static final TreeMap mainThreadCalls = new TreeMap();
    private static final TreeMap workerThreadCalls = new TreeMap();

    private static Call initCall;

    static {
        // The only keyed handler; it forwards to resumeStub with the arguments unchanged.
        synchronyCalls.put("EditorShowState.RESUME", (Call) (stateAccessor, subject, sendBySelf) -> {
            resumeStub(stateAccessor, subject, sendBySelf);
        });


        // The init call forwards to initStub, which checks for the same RESUME event that the
        // keyed handler listens for.
        initCall = (stateAccessor, subject, sendBySelf) -> {
            initStub(stateAccessor, subject, sendBySelf);
        };
    }

    // Checks the subject's type, then always fails with a NullPointerException
    private static void resumeStub(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        b_2.a(subject);
        throw null;
    }

    // Checks the subject's type; fails with a NullPointerException once a resume event was sent
    private static void initStub(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        b_2.a(subject);
        if (stateAccessor.hasEvent("EditorShowState.RESUME")) {
            throw null;
        }
    }

    // Returns the shared static map itself, not a copy.
    @Override
    public Map getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public Call getInitCall() {
        return initCall;
    }
}
