/*
 * Builder contract for the space row's Epoxy model: setters for a title resource, an id or ids,
 * and a span-size callback. Each returns the builder so calls can be chained.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import com.airbnb.epoxy.EpoxyModel;

/**
 * Chainable setters of the space row; each returns the builder so calls can be strung together.
 */
public interface SpaceSizeModelBuilder {
    SpaceSizeModelBuilder setTitleRes(Integer colorRes);

    SpaceSizeModelBuilder id(long id);

    SpaceSizeModelBuilder ids(Number... ids);

    SpaceSizeModelBuilder setInfo(EpoxyModel.SpanSizeOverrideCallback info);
}
