package app.activity.save;

import membership.HapticManager;

public abstract class FieldInjector {
    public static void injectField(SaveActivityFragment fragment, HapticManager hapticManager){
        // Writes the field directly, so hapticManager on the fragment must stay visible to this
        // package.
        fragment.hapticManager =hapticManager;
    }
}
