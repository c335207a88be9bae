/*
 * Chainable setters for a RoundedBottomModel; each one returns the builder so that calls can be
 * strung together.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

public interface RoundedBottomModelBuilder {
    RoundedBottomModelBuilder setTest(boolean isTest);

    RoundedBottomModelBuilder setWinType(CycleMode winType);

    RoundedBottomModelBuilder setIds(Number... ids);
}
