package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import com.airbnb.epoxy.s_2;

/**
 * Chainable setters: each returns the builder type so calls can follow one another.
 */
public interface SettingsModelBuilder
{
	SettingsModelBuilder setInfo(s_2.b_2 info);

	SettingsModelBuilder ids(Number... ids);

	SettingsModelBuilder setTitleRes(Integer titleRes);
}
