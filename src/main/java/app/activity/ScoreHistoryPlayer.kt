package app.activity

/** A player's score in one cycle, as the score history keeps it. */
typealias ScoreHistoryPlayer = PlayerResult
