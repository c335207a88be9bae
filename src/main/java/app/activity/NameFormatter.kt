package app.activity

/**
 * A missing first or last name becomes empty, and trimming drops the extra space. Example: only a
 * last name "Lee" gives "Lee".
 */
fun PlayerName.fullNameMigration(): String {
    return ((firstName ?: "") + " " + (lastName ?: "")).trim()
}
