/*
 * Epoxy model base whose holder adds nothing to BaseHolder; LoadingItemModel supplies the layout
 * and equality.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import holders.BaseHolder;

public abstract class BaseLoadingModel extends EpoxyModelWithHolder<BaseLoadingModel.LoadingModelHolder> {
  public final class LoadingModelHolder extends BaseHolder {
    
  }
}
