/*
 * Main-thread task posted by ToolMenuHandlers.initState that schedules
 * ToolMenuHandlers.fallbackCall on the stored accessor with the same arguments the event handlers
 * use.
 */
package editor;

import ly.img.android.pesdk.utils.ThreadUtils;

import state.StateAccessor;

class ToolMenuRunnable extends ThreadUtils.MainThreadRunnable {
    final StateAccessor stateAccessor;

    ToolMenuRunnable(StateAccessor stateAccessor2, ToolMenuTextButton toolMenuTextButton) {
        super();
        this.stateAccessor = stateAccessor2;
    }

    @Override // ly.img.android.pesdk.utils.ThreadUtils.MainThreadRunnable, java.lang.Runnable
    public void run() {
        this.stateAccessor.schedule(30, null, ToolMenuHandlers.fallbackCall);
    }
}
