/*
 * Lists the available blend modes; getLabel maps each one to a lowercase display name that uses
 * spaces instead of underscores.
 */
package ly.img.android.pesdk.backend.model.constant;

public enum BlendMode {

    NORMAL,
    OVERLAY,
    HARD_LIGHT,
    SOFT_LIGHT,
    MULTIPLY,
    DARKEN,
    LIGHTEN,
    SCREEN,
    COLOR_BURN;

    public String getLabel() {
        // The cases are ordered differently from the declarations, but every constant has one; the
        // trailing empty string is reached only for a constant added without a case.
        switch (this) {
            case NORMAL:
                return "normal";
            case OVERLAY:
                return "overlay";
            case SOFT_LIGHT:
                return "soft light";
            case HARD_LIGHT:
                return "hard light";
            case MULTIPLY:
                return "multiply";
            case DARKEN:
                return "darken";
            case LIGHTEN:
                return "lighten";
            case SCREEN:
                return "screen";
            case COLOR_BURN:
                return "color burn";
        }
        return "";
    }
}
