/*
 * Registers main-thread handler tables with the state framework for the load-state source-info
 * event and three tool-menu events. The three tool-menu handlers schedule fallbackCall through the
 * StateAccessor with 30 and null, while the source-info handler reads the LoadState. The init call
 * checks which events the accessor has and posts SourceInfoRunnable and ToolStateRunnable on the
 * main thread to match. The synchronous and worker-thread tables stay empty, and all tables are
 * static, so every instance shares them.
 */
package editor;

import android.support.v4.media.session.b_2;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import state.AccessorConfig;
import state.StateAccessor;

@SuppressWarnings("unchecked")
public class ToolStateHandlers implements AccessorConfig {
    /**
     * ToolStateRunnable also schedules this callback, so both paths deliver the same one.
     */
    static final StateAccessor.Callback fallbackCall = (stateAccessor, obj) -> fallbackHandler(stateAccessor, obj);
    private static final TreeMap synchronyCalls = new TreeMap();
    private static final TreeMap mainThreadCalls = new TreeMap();
    private static final TreeMap workerThreadCalls = new TreeMap();
    private static Call initCall = (stateAccessor, obj, settings) -> initState(stateAccessor, obj, settings);

    static {
        // Keys must match the strings tested in initState; there the source-info key also triggers
        // SourceInfoRunnable.
        mainThreadCalls.put("LoadState.SOURCE_INFO", (Call) (accessor, obj, settings) -> loadSourceInfo(accessor, obj, settings));
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", (Call) (accessor, obj, settings) -> enterTool(accessor, obj, settings));
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", (Call) (accessor, obj, settings) -> leaveAndRevertTool(accessor, obj, settings));
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", (Call) (accessor, obj, settings) -> leaveTool(accessor, obj, settings));
    }

    private static void fallbackHandler(StateAccessor stateAccessor, Object obj) {
        b_2.a(obj);
        throw null;
    }

    private static void loadSourceInfo(StateAccessor stateAccessor, Object obj, boolean settings) {
        b_2.a(obj);
        // Fetches the state by class from the accessor, the same lookup SourceInfoRunnable
        // performs.
        LoadState loadState = (LoadState) stateAccessor.getState(LoadState.class);
        throw null;
    }

    private static void enterTool(StateAccessor stateAccessor, Object obj, boolean settings) {
        b_2.a(obj);
        stateAccessor.schedule(30, null, fallbackCall);
    }

    private static void leaveAndRevertTool(StateAccessor stateAccessor, Object obj, boolean settings) {
        b_2.a(obj);
        stateAccessor.schedule(30, null, fallbackCall);
    }

    private static void leaveTool(StateAccessor stateAccessor, Object obj, boolean settings) {
        b_2.a(obj);
        stateAccessor.schedule(30, null, fallbackCall);
    }

    /**
     * The two checks are independent, so with SOURCE_INFO and LEAVE_TOOL both present, two tasks
     * are posted: a SourceInfoRunnable, then a ToolStateRunnable.
     */
    private static void initState(StateAccessor stateAccessor, Object obj, boolean settings) {
        b_2.a(obj);
        if (stateAccessor.hasEvent("LoadState.SOURCE_INFO")) {
            ThreadUtils.runOnMainThread(new SourceInfoRunnable(null, stateAccessor));
        }
        if (stateAccessor.hasEvent("UiStateMenu.ENTER_TOOL") || stateAccessor.hasEvent("UiStateMenu.LEAVE_TOOL") || stateAccessor.hasEvent("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
            ThreadUtils.runOnMainThread(new ToolStateRunnable(stateAccessor, null));
        }
    }

    @Override // state.AccessorConfig
    public Call getInitCall() {
        return initCall;
    }

    @Override // state.AccessorConfig
    public Map getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override // state.AccessorConfig
    public Map getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override // state.AccessorConfig
    public Map getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
