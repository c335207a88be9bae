package co.lanvevio.lanvevio.repositories

/**
 * The app's preference files; the class holding them is [MembershipEntryPoint].
 */
typealias AppPreferences = MembershipEntryPoint
