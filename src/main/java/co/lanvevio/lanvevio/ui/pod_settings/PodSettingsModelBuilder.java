package co.lanvevio.lanvevio.ui.pod_settings;

import device.PodId;

/**
 * Builder interface for a pod settings list model.
 */
public interface PodSettingsModelBuilder {

    /**
     * Names the pod this model stands for, separate from the stable id below.
     */
    PodSettingsModelBuilder podId(PodId podId);

    /**
     * @param id a stable id for the model
     */
    PodSettingsModelBuilder id(long id);

    PodSettingsModelBuilder connectAllListener(ConnectAllListener listener);

}
