/*
 * Output formats, each pairing a media kind with a MIME type and a file extension. AUTO carries
 * UNKNOWN and empty strings, so callers must resolve it before using its type or extension.
 */
package app.media;

import license.sdk.MediaKind;

public enum MediaFormat {

    AUTO(MediaKind.UNKNOWN, "", ""),
    IMAGE_JPEG(MediaKind.IMAGE, "image/jpeg", ".jpg"),
    IMAGE_PNG(MediaKind.IMAGE, "image/png", ".png"),
    VIDEO_MP4(MediaKind.VIDEO, "video/avc", ".mp4"),
    VIDEO_VP8(MediaKind.VIDEO, "video/x-vnd.on2.vp8", ".webm");

    private final MediaKind kind;
    private final String extension;
    private final String mimeType;

    /**
     * The second argument, simpleName, is stored as the MIME type. The extension includes its
     * leading dot.
     */
    MediaFormat(final MediaKind type,
                final String simpleName,
                final String extension) {
        kind = type;
        mimeType = simpleName;
        this.extension = extension;
    }

    public final String getExtension() {
        return extension;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final MediaKind getType() {
        return kind;
    }
}
