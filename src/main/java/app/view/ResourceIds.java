package app.view;

public abstract class ResourceIds {

    /**
     * These are compile-time constants, so callers inline them and must be recompiled after any
     * change.
     */
    public static final int FIRST_VIEW_ID = 2131362616;
    public static final int SECOND_VIEW_ID = 2131363197;
}
