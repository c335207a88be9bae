package pod.bluetooth;

/**
 * Holds the one shared service manager, created when this class is first initialized.
 */
public abstract class AppHolder {

    /**
     * The singleton service manager.
     */
    public static final AppServices manager = new AppServices();

}
