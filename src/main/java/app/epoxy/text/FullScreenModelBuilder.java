/*
 * Chainable builder contract for a full-screen Epoxy model: a span size callback and an id, each
 * returning the builder.
 */
package app.epoxy.text;

import com.airbnb.epoxy.EpoxyModel;

public interface FullScreenModelBuilder {
    FullScreenModelBuilder callback(EpoxyModel.SpanSizeOverrideCallback callback);

    FullScreenModelBuilder id(long id);
}
