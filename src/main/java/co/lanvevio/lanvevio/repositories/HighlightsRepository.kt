package co.lanvevio.lanvevio.repositories

/**
 * The highlights (Highlights.json items and which of them the user has seen) are kept by
 * [MembershipState].
 */
typealias HighlightsRepository = MembershipState
