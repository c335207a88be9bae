package app.activity

/** Player names as stored from structure version 3 on: one full name in place of first and last. */
object NameFormatter {
    /** The first and last name of an older player record joined into one full name. */
    fun fullNameMigration(player: PlayerName): String =
        listOfNotNull(player.firstName, player.lastName).joinToString(" ") { it.trim() }.trim()
}
