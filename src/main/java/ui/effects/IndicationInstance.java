/*
 * A single callback that draws an indication inside a ContentDrawScope.
 */
package ui.effects;

public interface IndicationInstance {
    void drawIndication(androidx.compose.ui.graphics.drawscope.ContentDrawScope scope);
}
