/*
 * Lists the places a user can reach the membership screens from. Each carries the lowercase string
 * that analytics report, key returns that same string, and MembershipEntryPoint is another name
 * for this enum.
 */
package co.lanvevio.lanvevio.ui.membership

/** Where the user came to the membership screens from; [value] is what analytics report. */
enum class MembershipSource(val value: String) {
    SETTINGS("settings"),
    PROFILE("profile"),
    BENCHMARK("benchmark"),
    BLOCKED_FEATURE("blocked_feature"),
    BLOCKED_ACTIVITY("blocked_activity"),
    ANNOUNCEMENT("announcement"),
    EXPIRED("expired"),
    CANCEL("cancel"),
    REGISTRATIONS("registrations"),
    SAVE("save");

    val key: String get() = value
}

typealias MembershipEntryPoint = MembershipSource
