/*
 * Main-thread task posted by ToolStateHandlers.initState when a tool-menu event is present; it
 * schedules ToolStateHandlers.fallbackCall on the stored accessor with 30 and null.
 */
package editor;

import ly.img.android.pesdk.utils.ThreadUtils;

import state.StateAccessor;

class ToolStateRunnable extends ThreadUtils.MainThreadRunnable {
    final StateAccessor stateAccessor;

    ToolStateRunnable(StateAccessor stateAccessor2, ToolMenuTextItem toolMenuTextItem) {
        super();
        this.stateAccessor = stateAccessor2;
    }

    @Override // ly.img.android.pesdk.utils.ThreadUtils.MainThreadRunnable, java.lang.Runnable
    public void run() {
        this.stateAccessor.schedule(30, null, ToolStateHandlers.fallbackCall);
    }
}
