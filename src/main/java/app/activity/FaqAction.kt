/*
 * Holds an FAQ action's title, icon, type and screen as strings.
 */
package app.activity

data class FaqAction(
    val title: String,
    val icon: String,
    val type: String,
    val screen: String,
)
