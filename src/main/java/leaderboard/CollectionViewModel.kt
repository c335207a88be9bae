package leaderboard

/** The web leaderboard screen's mode: set one up, edit its settings, or show it with its link. */
enum class CollectionViewModel {
    CREATE,
    EDIT,
    DETAILS
}
