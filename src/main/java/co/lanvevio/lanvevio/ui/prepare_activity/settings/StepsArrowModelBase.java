package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import holders.BaseHolder;

/**
 * Base of the steps arrow model, holding its view holder type.
 */
public abstract class StepsArrowModelBase extends EpoxyModelWithHolder {

    /**
     * This holder declares nothing of its own, so everything comes from BaseHolder.
     */
    public static final class ArrowHolder extends BaseHolder {
    }
}
