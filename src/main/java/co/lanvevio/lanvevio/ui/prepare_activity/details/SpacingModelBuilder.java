/*
 * Chained setters for a spacing model: an int spacing and a combined id.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

// @formatter:off
public interface SpacingModelBuilder {

  SpacingModelBuilder spacing(int spacing);

  SpacingModelBuilder ids(Number... ids);
}
// @formatter:on
