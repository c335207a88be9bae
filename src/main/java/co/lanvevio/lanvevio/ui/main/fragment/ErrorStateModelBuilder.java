/*
 * Each setter returns the builder so calls chain. The Integer setters accept null,
 * spanSizeOverride lets a grid give the row its own span, and setId takes a numeric id.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;

/** Chained setters for ErrorStateModel: the empty or error state's icon, message and title. */
public interface ErrorStateModelBuilder {
  ErrorStateModelBuilder setMaxWidth(@Nullable Integer icon);

  ErrorStateModelBuilder setMinWidth(@Nullable Integer messageRes);

  ErrorStateModelBuilder setSpacing(@Nullable Integer titleRes);

  ErrorStateModelBuilder setFullWidth(boolean shouldDisplayIcon);

  ErrorStateModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

  ErrorStateModelBuilder setId(long id);
}
