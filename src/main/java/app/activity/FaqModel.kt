/*
 * One FAQ question and answer, optionally with a key and action.
 */
package app.activity

data class FaqModel(
    val question: String,
    val answer: String,
    val key: String? = null,
    val action: FaqAction? = null
)
