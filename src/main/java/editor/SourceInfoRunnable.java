/*
 * Main-thread task that ToolStateHandlers posts when the accessor has a LoadState.SOURCE_INFO
 * event; run reads the LoadState from the shared StateAccessor.
 */
package editor;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import state.StateAccessor;

class SourceInfoRunnable extends ThreadUtils.MainThreadRunnable {
    /**
     * Set once in the constructor and read in run.
     */
    final StateAccessor stateAccessor;

    SourceInfoRunnable(ToolMenuTextItem toolMenuTextItem, StateAccessor stateAccessor2) {
        super();
        this.stateAccessor = stateAccessor2;
    }

    @Override // ly.img.android.pesdk.utils.ThreadUtils.MainThreadRunnable, java.lang.Runnable
    public void run() {
        LoadState loadState = (LoadState) this.stateAccessor.getState(LoadState.class);
        throw null;
    }
}
