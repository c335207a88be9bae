package license.sdk;

import android.content.Context;

/** The context the editor reads its assets through: the application's. */
public final class SdkContext {
    private SdkContext() {
    }

    public static Context get() {
        return AppContext.getContext();
    }
}
