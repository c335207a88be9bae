/*
 * Three export policies: always export, export only when needed, or export only the settings list.
 */
package app.media;

public enum ExportMode {
    EXPORT_ALWAYS,
    EXPORT_IF_NECESSARY,
    EXPORT_ONLY_SETTINGS_LIST
}
