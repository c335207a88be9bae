package co.lanvevio.lanvevio.ui.prepare_activity.settings;

/**
 * A builder interface to ease constructing a matching model in a chain.
 */
public interface StepsArrowModelBuilder {
    /**
     * Only ids can be set, because the arrow model has no other configurable state.
     */
    StepsArrowModelBuilder ids(Number... ids);
}
