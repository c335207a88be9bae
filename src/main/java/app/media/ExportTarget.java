/*
 * Where an export is written: a temp location, a user URI or a gallery URI.
 */
package app.media;

public enum ExportTarget {

    TEMP, USER_URI, GALLERY_URI;
}
