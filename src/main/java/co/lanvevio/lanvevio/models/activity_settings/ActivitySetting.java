package co.lanvevio.lanvevio.models.activity_settings;

/**
 * This class has no setter for type, so a subclass must assign it or getType returns null.
 */
public class ActivitySetting {
    protected SettingType type;
    protected String key;
    protected boolean isFixed;
    public String getKey() {
        return key;
    }

    public SettingType getType() {
        return type;
    }

    /** The legacy prepare screen's rows and dialogs show the setting under its key. */
    public String getName() {
        return key;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
