package co.lanvevio.lanvevio.ui.prepare_activity.settings;

/**
 * A builder interface to ease constructing a matching model in a chain.
 */
public interface GroupInnerTitleModelBuilder {

    GroupInnerTitleModelBuilder ids(Number... ids);

    /**
     * The text takes part in equals and hashCode, so changing it marks the model as changed.
     */
    GroupInnerTitleModelBuilder setText(String text);
}
