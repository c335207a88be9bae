/*
 * Builder contract for chained span-size callback, multi-number id and title resource setters on
 * settings models.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import com.airbnb.epoxy.EpoxyModel;

public interface SettingsModelBuilder
{
	SettingsModelBuilder setInfo(EpoxyModel.SpanSizeOverrideCallback info);

	SettingsModelBuilder ids(Number... ids);

	SettingsModelBuilder setTitleRes(Integer titleRes);
}
