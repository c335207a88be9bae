/*
 * Three cases: a first install, an upgrade, or the same version again.
 */
package app.content

/** How this run's app version compares with the one that ran before. */
enum class VersionStatus {
    VERSION_NEW_INSTALL,
    VERSION_UPGRADE,
    VERSION_IDENTICAL
}
