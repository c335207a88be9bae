/*
 * Epoxy model for the item_loading_item row, with no fields of its own beyond the setId from
 * LoadingModelBuilder. Because it adds no state, equals reduces to a type check plus the
 * superclass, and hashCode is the superclass hash scaled by a constant. The bind checks compare
 * that hash.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class LoadingItemModel extends BaseLoadingModel implements GeneratedModel<BaseLoadingModel.LoadingModelHolder>, LoadingModelBuilder {
  
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BaseLoadingModel.LoadingModelHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
  
  @Override
  protected BaseLoadingModel.LoadingModelHolder createNewHolder(ViewParent parent) {
    return new LoadingModelHolder();
  }
  
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_loading_item;
  }
  
  @Override
  public void handlePostBind(final BaseLoadingModel.LoadingModelHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
  
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Enters the controller, then registers the debug baseline used by the bind checks.
    addWithDebugValidation(controller);
  }
  
  @Override
  public void unbind(BaseLoadingModel.LoadingModelHolder holder) {
    super.unbind(holder);
  }
  
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LoadingItemModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode() {
    // Example: a superclass hash of 2 gives 1847042. Larger hashes wrap on int overflow.
    int result = 923521 * super.hashCode();
    return result;
  }
  
  @Override
  public String toString() {
    return "LoadingModel_{" +
        "}" + super.toString();
  }

  @Override
  public EpoxyModel<BaseLoadingModel.LoadingModelHolder> id(long id) {
    // Delegates to setId, which sets the id and returns the concrete type.
    return setId(id);
  }
  @Override
  public LoadingItemModel setId(long id) {
    super.id(id);
    return LoadingItemModel.this;
  }
}
