/*
 * Supplies an Epoxy model base whose holder adds nothing to BaseHolder and whose getSpanSize
 * returns totalSpanCount, so each subclass row fills the whole grid width.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import holders.BaseHolder;

/**
 * Base model that always spans the full row.
 */
public abstract class FixedSpanModelBase extends EpoxyModelWithHolder<FixedSpanModelBase.FixedSpanHolder> {

    public static final class FixedSpanHolder extends BaseHolder {
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }
}
