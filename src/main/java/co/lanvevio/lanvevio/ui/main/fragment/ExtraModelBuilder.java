/*
 * Chained setters for an Epoxy model's id, full-width flag, minimum and maximum width, spacing and
 * span size override callback.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import com.airbnb.epoxy.EpoxyModel;

public interface ExtraModelBuilder {
    ExtraModelBuilder setLongId(long id);

    ExtraModelBuilder setFullWidth(boolean fullWidth);

    ExtraModelBuilder setMinWidth(Integer dimen);

    ExtraModelBuilder setMaxWidth(Integer defaultMax);

    ExtraModelBuilder setSpanSizeLookup(EpoxyModel.SpanSizeOverrideCallback spanSizeLookup);

    ExtraModelBuilder setSpacing(Integer spacing);
}
