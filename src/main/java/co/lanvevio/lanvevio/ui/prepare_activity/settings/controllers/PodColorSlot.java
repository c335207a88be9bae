/*
 * Static helpers that read and write the pod colour and the selected pod number of an EnumSetting,
 * for the older rows. Colours live in the first ColorValue of the setting's colour list, which
 * slot creates on first access. Every colour accessor goes through slot and reads or writes that
 * value's default, its override or getValue. The pod number is handled the same way, through the
 * default and override of the setting's selectedPodNumber.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import app.gating.ColorValue;
import avatar.AvatarStrokeStyle;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;

/**
 * The pod colour and pod number an older settings row edits on an enum setting: the first colour
 * slot and the selected pod number, each holding the automatic choice as its default and the
 * user's choice as its override.
 */
final class PodColorSlot {

    private PodColorSlot() {
    }

    /**
     * Only these four setting types carry a pod colour. getType() must not be null, because
     * switching on a null enum throws NullPointerException.
     */
    static boolean isPodColorType(EnumSetting setting) {
        switch (setting.getType()) {
            case TYPE_COLORS:
            case TYPE_STEP_POD_COLOR:
            case TYPE_DISTRACTING_PODS_COLOR:
            case TYPE_HOME_BASE_POD_COLOR:
                return true;
            default:
                return false;
        }
    }

    /** The pod colours in their order, repeating: index 8 gives the first colour again. */
    static AvatarStrokeStyle fromIndex(int index) {
        return AvatarStrokeStyle.Companion.getColorShadeByPosition(null, index);
    }

    static void setAutomaticPodColor(EnumSetting setting, AvatarStrokeStyle color) {
        slot(setting).setDefaultValue(color);
    }

    static AvatarStrokeStyle getSelectedPodColor(EnumSetting setting) {
        return slot(setting).getOverrideValue();
    }

    static AvatarStrokeStyle getOffsetColor(EnumSetting setting) {
        return slot(setting).getDefaultValue();
    }

    /** A null colour drops the user's choice, so the automatic colour shows again. */
    static void setPodColor(EnumSetting setting, AvatarStrokeStyle color) {
        slot(setting).setOverrideValue(color);
    }

    static AvatarStrokeStyle getPodColor(EnumSetting setting) {
        return slot(setting).getValue();
    }

    static boolean isUserSelectedPodNumber(EnumSetting setting) {
        // True whenever an override exists, whatever its value, even if it equals the default.
        return setting.getSelectedPodNumber().getOverrideValue() != null;
    }

    static int getSelectedPodNumber(EnumSetting setting) {
        Integer number = setting.getSelectedPodNumber().getValue();
        // A null value maps to 0, so callers cannot tell an unset number from an explicit 0.
        return number != null ? number : 0;
    }

    static void setAutoSelectedPodNumber(EnumSetting setting, int number) {
        // The override is cleared first, so only the automatic number remains. For example, a user
        // choice of 3 followed by setAutoSelectedPodNumber(s, 5) leaves no override and a default
        // of 5.
        setting.getSelectedPodNumber().clearOverride();
        setting.getSelectedPodNumber().setDefaultValue(number);
    }

    private static ColorValue<AvatarStrokeStyle> slot(EnumSetting setting) {
        // Even a read changes the setting: a setting with an empty colour list gets an empty
        // ColorValue added. Only index 0 is ever used here.
        if (setting.getColors().isEmpty()) {
            setting.getColors().add(new ColorValue<>());
        }
        return setting.getColors().get(0);
    }
}
