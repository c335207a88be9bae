package app.login

/**
 * A nickname check's result: the nickname or message it concerns, and the state code that
 * NicknameViewModel documents.
 */
data class NicknameState(val data: String?, val state: Int)
