package co.lanvevio.lanvevio.ui.custom.share_to_sm;

/**
 * Builder interface for creating [BenchmarkScoreModel] instances.
 * This interface provides a fluent API for configuring the properties of a [BenchmarkScoreModel],
 * including setting the score value, labels, and other display-related attributes.
 */
public interface SingleTestPlayerScoreSmModelBuilder {
    /**
     * Sets the resource ID for the label associated with the score.
     *
     * @param labelRes Resource ID for the label string.
     * @return The builder instance to allow for method chaining.
     */
    SingleTestPlayerScoreSmModelBuilder setScoreLabelRes(int labelRes);

    /**
     * Sets the resource ID for the benchmark type label.
     *
     * @param typeLabelRes Resource ID for the type label string.
     * @return The builder instance to allow for method chaining.
     */
    SingleTestPlayerScoreSmModelBuilder setBenchmarkTypeLabelRes(int typeLabelRes);

    /**
     * Sets the score value to be displayed.
     *
     * @param scoreValue A string representing the score value.
     * @return The builder instance to allow for method chaining.
     */
    SingleTestPlayerScoreSmModelBuilder setScoreValue(String scoreValue);

    /**
     * Sets the IDs for the model to be used by Epoxy for unique identification.
     *
     * @param id Array of Numbers to be used as IDs for the model.
     * @return The builder instance to allow for method chaining.
     */
    SingleTestPlayerScoreSmModelBuilder setIds(Number... id);
}
