package lighting;

/**
 * How bright the pods light. The key is what the user's settings store; the level is what the
 * pods are sent (1 dimmest, 3 brightest).
 */
public enum LightIntensity {
    LOW("low"),
    MEDIUM("medium"),
    MAX("max");

    public final String key;
    /** The stored form, as in the user's settings (the same as key). */
    public final String value;

    LightIntensity(String key) {
        this.key = key;
        this.value = key;
    }

    /** The stored form, as in the user's settings. */
    public String value() {
        return key;
    }

    /** The stored form, as in the user's settings. */
    public String level() {
        return key;
    }

    /** The brightness the pods are sent. */
    public int brightness() {
        return ordinal() + 1;
    }
}
