/*
 * Maps img.ly editor state events, named by string keys such as "TrimSettings.END_TIME", to
 * callbacks on a LyImgEventTracker target. Each call casts the target to LyImgEventTracker and
 * reads the matching state class from the StateAccessor before handing it to the tracker. Export
 * start, export done and tool entry reach the tracker at once, while trim start and end changes go
 * through stateAccessor.schedule with endTimeCall or startTimeCall. The init call checks every key
 * through isChanged in dispatchAll, whereas the synchrony map holds one call per key; the main
 * thread and worker thread maps are left empty.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

import events.AccessorConfig;
import events.StateAccessor;

/** Routes img.ly editor state events to {@link LyImgEventTracker}. */
public class LyImgEventCalls implements AccessorConfig {

    /**
     * Hands the whole accessor to dispatchAll, which tests all five keys, rather than running a
     * single keyed call.
     */
    private static AccessorConfig.Call initCall = (stateAccessor, target, bypass) ->
        dispatchAll(stateAccessor, target, bypass);

    @Override
    public AccessorConfig.Call getInitCall() {
        return initCall;
    }

    /**
     * Reads TrimSettings inside the action, so the tracker gets the state as it is when the
     * scheduled action runs, not when the event was dispatched.
     */
    private static final StateAccessor.Action endTimeCall = (stateAccessor, target) -> {
        ((LyImgEventTracker) target).onTrimEndTime((TrimSettings) stateAccessor.getState(TrimSettings.class));
    };

    private static final StateAccessor.Action startTimeCall = (stateAccessor, target) -> {
        ((LyImgEventTracker) target).onTrimStartTime((TrimSettings) stateAccessor.getState(TrimSettings.class));
    };

    /**
     * Calls run directly when their event is dispatched; trim time changes
     * are scheduled with a delay of 100.
     */
    private static final TreeMap<String, AccessorConfig.Call> synchronyCalls = new TreeMap<String, AccessorConfig.Call>();

    static {
        synchronyCalls.put(
            "EditorSaveState.EXPORT_DONE",
            (stateAccessor, target, bypass) -> {
                ((LyImgEventTracker) target)
                    .onExportDone((EditorSaveState) stateAccessor.getState(EditorSaveState.class));
            }
        );

        synchronyCalls.put(
            "ProgressState.EXPORT_START",
            (stateAccessor, target, bypass) -> {
                ((LyImgEventTracker) target).onExportStart((ProgressState) stateAccessor.getState(ProgressState.class));
            }
        );

        // Only schedules endTimeCall here; the tracker is called later by the accessor, not inside
        // this call.
        synchronyCalls.put(
            "TrimSettings.END_TIME",
            (stateAccessor, target, bypass) -> {
                stateAccessor.schedule(100, (LyImgEventTracker) target, endTimeCall);
            }
        );

        synchronyCalls.put(
            "TrimSettings.START_TIME",
            (stateAccessor, target, bypass) -> {
                stateAccessor.schedule(100, (LyImgEventTracker) target, startTimeCall);
            }
        );

        synchronyCalls.put(
            "UiStateMenu.ENTER_TOOL",
            (stateAccessor, target, bypass) -> {
                ((LyImgEventTracker) target).onEnterTool((UiStateMenu) stateAccessor.getState(UiStateMenu.class));
            }
        );
    }

    /**
     * Returns the store of synchrony calls
     *
     * @return synchrony calls
     */
    @Override
    public Map<String, AccessorConfig.Call> getSynchronyCalls() {
        // Returns the static map itself, so every instance shares the same entries.
        return synchronyCalls;
    }

    /**
     * Nothing is ever put into this private map, so getMainThreadCalls returns an empty map.
     */
    private static final TreeMap<String, AccessorConfig.Call> mainThreadCalls = new TreeMap<String, AccessorConfig.Call>();

    /**
     * Returns the store of main thread calls
     *
     * @return mainThreadCalls calls
     */
    @Override
    public Map<String, AccessorConfig.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    /**
     * Like mainThreadCalls, nothing is put here, so the worker thread map stays empty.
     */
    private static final TreeMap<String, AccessorConfig.Call> workerThreadCalls = new TreeMap<String, AccessorConfig.Call>();

    /**
     * Returns the store of workerThread calls
     *
     * @return workerThread calls
     */
    @Override
    public Map<String, AccessorConfig.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    private static void dispatchAll(
        StateAccessor stateAccessor,
        Object target,
        boolean bypass) {

        LyImgEventTracker set = (LyImgEventTracker) target;

        // Each changed key is handled the same way as its entry in synchronyCalls; several keys
        // can fire in one pass, in the order written here.
        if (stateAccessor.isChanged("UiStateMenu.ENTER_TOOL")) {
            set.onEnterTool((UiStateMenu) stateAccessor.getState(UiStateMenu.class));
        }

        if (stateAccessor.isChanged("TrimSettings.END_TIME")) {
            stateAccessor.schedule(100, set, endTimeCall);
        }

        if (stateAccessor.isChanged("TrimSettings.START_TIME")) {
            stateAccessor.schedule(100, set, startTimeCall);
        }

        if (stateAccessor.isChanged("ProgressState.EXPORT_START")) {
            set.onExportStart((ProgressState) stateAccessor.getState(ProgressState.class));
        }

        if (stateAccessor.isChanged("EditorSaveState.EXPORT_DONE")) {
            set.onExportDone((EditorSaveState) stateAccessor.getState(EditorSaveState.class));
        }
    }
}
