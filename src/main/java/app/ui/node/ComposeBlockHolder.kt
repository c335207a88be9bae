/*
 * Wraps a block; instances serve as keys in node update tracking.
 */
package app.ui.node

sealed class ComposeBlockHolder(val block: () -> Any?)
