package ui.effects;

public interface IndicationInstance {
    /**
     * Implementations draw the indication using the given scope.
     */
    void drawIndication(t0.c_2 scope);
}
