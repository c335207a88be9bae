package license.sdk;

import android.content.Context;
import android.content.res.Resources;

import java.util.Collections;

import di.DetailBarBinding;

/** The running application's context and resources, for code that has no context of its own. */
public final class AppContext {
    private AppContext() {
    }

    public static Context getContext() {
        return DetailBarBinding.Companion.getGraph().get(Context.class, Collections.emptyList());
    }

    public static Context get() {
        return getContext();
    }

    public static Context context() {
        return getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Resources getAppResources() {
        return getResources();
    }

    public static Resources resources() {
        return getResources();
    }
}
