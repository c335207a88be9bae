package license.sdk;

/** Whether a media format holds a still image or a video. */
public enum MediaKind {
    IMAGE,
    VIDEO,
    UNKNOWN
}
