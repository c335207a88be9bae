/*
 * Chained builder for divider models, through which only the Epoxy id can be set.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

public interface BlueLineSmModelBuilder {
    BlueLineSmModelBuilder setIds(Number... id);
}
