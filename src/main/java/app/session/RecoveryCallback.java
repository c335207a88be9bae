package app.session;

import app.timing.Binding;

/**
 * Binds the recovery timer to the activity it belongs to.
 */
public final class RecoveryCallback implements Binding {

    /**
     * Activity whose recovery interval this timer measures.
     */
    public final BaseActivity activity;

    public RecoveryCallback(BaseActivity activity) {
        this.activity = activity;
    }
}
