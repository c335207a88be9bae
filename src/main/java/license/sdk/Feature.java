package license.sdk;

import java.util.Locale;

/** The editor features a licence can grant; a licence names them by their lower-case key. */
public enum Feature {
    NO_EXPORT_TRACKING,
    ALLOW_CUSTOM_ASSET,
    WHITE_LABEL,
    TEXT,
    BRUSH,
    FOCUS,
    FRAME,
    MAGIC,
    CAMERA,
    FILTER,
    STICKER,
    OVERLAY,
    TRANSFORM,
    ADJUSTMENTS,
    TEXT_DESIGN,
    TRIM,
    AUDIO,
    VIDEO_LIBRARY,
    COMPOSITION;

    /** The feature named by [key], or null for a key no feature has. */
    public static Feature fromKey(String key) {
        if (key == null) return null;
        String name = key.toUpperCase(Locale.ROOT);
        for (Feature feature : values()) {
            if (feature.name().equals(name)) return feature;
        }
        return null;
    }
}
