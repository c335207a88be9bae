/*
 * Epoxy model for the item_empty_item row, built on TitleMessageEpoxyModel and implementing
 * NoResultsOnLightModelBuilder. Epoxy's debug checks record the model's hash when it is added to a
 * controller, then compare it before and after binding. hashCode mixes the superclass hash with
 * the footer, title and message values, and equals compares the same three values, so the two stay
 * consistent.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class EmptyItemModel extends TitleMessageEpoxyModel implements GeneratedModel<TitleMessageEpoxyModel.TitleMessageHolder>, NoResultsOnLightModelBuilder {
  
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TitleMessageEpoxyModel.TitleMessageHolder object, final int position) {
    // Fails if the hash has moved since addTo, which means a field changed after the model was
    // handed to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
  
  @Override
  protected TitleMessageEpoxyModel.TitleMessageHolder createNewHolder(ViewParent parent) {
    return new TitleMessageHolder();
  }
  
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_empty_item;
  }

  @Override
  public void handlePostBind(final TitleMessageEpoxyModel.TitleMessageHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
  
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // super.addTo hands the model to the controller, and addWithDebugValidation then records the
    // baseline that the bind checks compare against.
    addWithDebugValidation(controller);
  }
  
  @Override
  public void unbind(TitleMessageEpoxyModel.TitleMessageHolder holder) {
    super.unbind(holder);
  }
  
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EmptyItemModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EmptyItemModel that = (EmptyItemModel) o;
    // Null-safe comparison: two nulls match, and a null against a non-null does not.
    if (getFooterRes() != null ? !getFooterRes().equals(that.getFooterRes()) : that.getFooterRes() != null) {
      return false;
    }
    if (getTitleRes() != null ? !getTitleRes().equals(that.getTitleRes()) : that.getTitleRes() != null) {
      return false;
    }
    if (getMessageRes() != null ? !getMessageRes().equals(that.getMessageRes()) : that.getMessageRes() != null) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: with super.hashCode() of 1 and all three values null, 28629151 is multiplied by 31
    // twice. 887503681 times 31 overflows int and wraps to 1742810335.
    result = 28629151 * result + (getFooterRes() != null ? getFooterRes().hashCode() : 0);
    result = 31 * result + (getTitleRes() != null ? getTitleRes().hashCode() : 0);
    result = 31 * result + (getMessageRes() != null ? getMessageRes().hashCode() : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "NoResultsOnLightModel_{" +
        "icon=" + getFooterRes() +
        ", titleRes=" + getTitleRes() +
        ", messageRes=" + getMessageRes() +
        "}" + super.toString();
  }

  @Override
  public EpoxyModel<TitleMessageEpoxyModel.TitleMessageHolder> id(long id) {
    // Routes through setId, so both calls set the same id and return this model.
    return setId(id);
  }
  
  @Override
  public EmptyItemModel setId(long id) {
    super.id(id);
    return EmptyItemModel.this;
  }
}
