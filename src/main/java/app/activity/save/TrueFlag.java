package app.activity.save;

public abstract class TrueFlag {
    /**
     * Returns true on every call and reads or changes no state.
     */
    public static boolean alwaysTrue(){
        return true;
    }
}
