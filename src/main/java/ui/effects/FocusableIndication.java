/*
 * Adds to Indication a factory that builds a focus node from an InteractionSource.
 */
package ui.effects;

public interface FocusableIndication extends Indication {
    androidx.compose.ui.node.DelegatableNode createFocusNode(androidx.compose.foundation.interaction.InteractionSource interactionSource);
}
