/*
 * Declares the chained id and flag setters that DarkCornerModel implements.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

public interface DarkCornerModelBuilder {
    DarkCornerModelBuilder setId(long id);

    DarkCornerModelBuilder setTest(boolean value);
}
