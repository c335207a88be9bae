/*
 * Abstract Epoxy model for the divider row, bound through an empty BaseHolder subclass.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import holders.BaseHolder;

public abstract class BlueLineSmModelBase extends EpoxyModelWithHolder<BlueLineSmModelBase.BlueLineSmModelHolder> {

    public static final class BlueLineSmModelHolder extends BaseHolder {
    }
}
