/*
 * Pairs a display label with the action run when it is clicked.
 */
package app.slider

data class ClickableItem(
    val label: String,
    val onClick: () -> Unit
)
