package co.lanvevio.lanvevio.ui.prepare_activity.settings;

/**
 * A builder interface to ease constructing a matching model in a chain.
 */
public interface GroupTitleModelBuilder {

    GroupTitleModelBuilder ids(Number... ids);

    /**
     * True marks the title as first in the list, and the model stores it in its padded field.
     */
    GroupTitleModelBuilder setFirstInList(boolean isFirst);

    GroupTitleModelBuilder setText(String text);
}
