package leaderboard

/** The web leaderboard screen's mode: its link to share (CREATE), its settings (EDIT), or its saved title and logo (DETAILS). */
enum class CollectionViewModel {
    CREATE,
    EDIT,
    DETAILS
}
