/*
 * Declares the chained setters of a settings group row; ClosedSettingsModel implements each one by
 * returning itself.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import java.util.List;

public interface ClosedSettingsModelBuilder {
    ClosedSettingsModelBuilder setIds(Number... ids);

    ClosedSettingsModelBuilder setItems(List items);

    ClosedSettingsModelBuilder setTest(boolean value);

    ClosedSettingsModelBuilder setTitle(String title);
}
