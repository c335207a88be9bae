package co.lanvevio.lanvevio.ui.prepare_activity.settings;

/**
 * A builder interface to ease constructing a matching model in a chain.
 */
public interface NumbersModelBuilder {
    /**
     * Only ids can be set through this builder, and it returns itself for chaining.
     */
    NumbersModelBuilder ids(Number... ids);
}
