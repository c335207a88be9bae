/*
 * Epoxy model for a separator row inflated from item_separator, carrying no attributes of its own.
 * Bind, rebind and unbind only call the base EpoxyModel methods, so the view is never changed
 * here. With no fields, equals reduces to the type check plus base equality, and hashCode only
 * scales the base hash. The pre-bind and post-bind hooks run Epoxy's check that the model was not
 * changed after it was added.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for a {@link SeparatorModel}.
 */
public class SeparatorEpoxyModel extends EpoxyModel implements GeneratedModel, SeparatorBuilder {

  public void bindSeparator(SeparatorModel object) {
    super.bind(object);

  }

  @Override
  public void bind(Object object) {
    bindSeparator((SeparatorModel) object);
  }

  /**
   * The previous model's type makes no practical difference. Both paths end in the same base bind,
   * since there is nothing to compare.
   */
  public void bindSeparatorIfChanged(SeparatorModel object, EpoxyModel prevModel) {
    if (!(prevModel instanceof SeparatorEpoxyModel)) {
      bindSeparator(object);
      return;
    }

    super.bind(object);

  }

  @Override
  public void bind(Object object, EpoxyModel previousModel) {
    bindSeparatorIfChanged((SeparatorModel) object, previousModel);
  }

  @Override
  public void handlePostBind(Object object, int position) {
    validateDuringBind((SeparatorModel) object, position);
  }

  public void validateDuringBind(SeparatorModel object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    validateAfterAddBind(holder, (SeparatorModel) object, position);
  }

  public void validateAfterAddBind(EpoxyViewHolder holder, SeparatorModel object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SeparatorEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SeparatorEpoxyModel setIds(Number... id) {
    super.id(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController listener) {
    super.addTo(listener);
    addWithDebugValidation(listener);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_separator;
  }

  @Override
  public void unbind(Object object) {
    bindView((SeparatorModel) object);
  }

  @Override
  public int getSpanSize(int widthSpec, int totalWidth, int position) {
    return widthSpec;
  }

  /**
   * Despite its name, this runs the base unbind; unbind(Object) routes here.
   */
  public void bindView(SeparatorModel object) {
    super.unbind(object);

  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SeparatorEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    // There are no fields to compare, so two separators with equal base state are equal.
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Scales the base hash with no fields mixed in. For example, a base hash of 2 gives 1847042,
    // and larger values wrap on overflow.
    result = 923521 * result;
    return result;
  }

  @Override
  public String toString() {
    return "SeparatorModelModel_{"
            + "}" + super.toString();
  }
}
