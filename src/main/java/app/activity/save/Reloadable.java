package app.activity.save;

public interface Reloadable {
    /**
     * Takes no arguments and returns nothing, so the implementer supplies any new state itself.
     */
    public void refresh();
}
