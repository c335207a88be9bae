/*
 * Gives the state framework handler tables for three tool-menu events, all run on the main thread,
 * plus an init call. Each event handler, and the task the init call posts, schedules fallbackCall
 * through the StateAccessor with 30 and null. The synchronous and worker-thread tables stay empty,
 * and all tables are static, so every instance shares them.
 */
package editor;

import android.support.v4.media.session.b_2;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.utils.ThreadUtils;

import state.AccessorConfig;
import state.StateAccessor;

@SuppressWarnings("unchecked")
public class ToolMenuHandlers implements AccessorConfig {
    /**
     * ToolMenuRunnable schedules this same callback.
     */
    static final StateAccessor.Callback fallbackCall = (stateAccessor, obj) -> fallbackHandler(stateAccessor, obj);
    /**
     * Raw TreeMaps keyed by event name, so iteration follows the sorted order of the names.
     */
    private static final TreeMap synchronyCalls = new TreeMap();
    private static final TreeMap mainThreadCalls = new TreeMap();
    private static final TreeMap workerThreadCalls = new TreeMap();
    private static Call initCall = (stateAccessor, obj, settings) -> initState(stateAccessor, obj, settings);

    static {
        // These three keys match the strings initState tests with hasEvent, so renaming one means
        // changing both places.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", (Call) (accessor, obj, settings) -> enterTool(accessor, obj, settings));
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", (Call) (accessor, obj, settings) -> leaveAndRevertTool(accessor, obj, settings));
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", (Call) (accessor, obj, settings) -> leaveTool(accessor, obj, settings));
    }

    private static void fallbackHandler(StateAccessor stateAccessor, Object obj) {
        b_2.a(obj);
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
     * Posts a single ToolMenuRunnable when at least one of the three events is present; because ||
     * short-circuits, two or three present events still post one task.
     */
    private static void initState(StateAccessor stateAccessor, Object obj, boolean settings) {
        b_2.a(obj);
        if (stateAccessor.hasEvent("UiStateMenu.ENTER_TOOL") || stateAccessor.hasEvent("UiStateMenu.LEAVE_TOOL") || stateAccessor.hasEvent("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
            ThreadUtils.runOnMainThread(new ToolMenuRunnable(stateAccessor, null));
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
