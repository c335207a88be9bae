package ui.effects;

public interface FocusableIndication extends Indication {
    /**
     * Adds a factory for a focus node tied to one interaction source.
     */
    I0.j_2 createFocusNode(C.k_2 interactionSource);
}
