package co.lanvevio.lanvevio.ui.pod_settings;

import lighting.LightIntensity;

/**
 * Builder interface of the light intensity row.
 */
public interface PodSettingsModelBuilder {

    PodSettingsModelBuilder setDevice(LightIntensity lightIntensity);

    /**
     * @param id a stable id for the model
     */
    PodSettingsModelBuilder withItemId(long id);

    PodSettingsModelBuilder setBulkActions(ConnectAllListener listener);

}
