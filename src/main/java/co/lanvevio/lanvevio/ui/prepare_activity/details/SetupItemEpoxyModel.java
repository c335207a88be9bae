/*
 * Epoxy model that holds one required url and pushes it into a SetupItemModel view inflated from
 * the item_setup_item layout. setUrl rejects null, marks bit 0 of assignedFlags and calls
 * onMutation. addTo then refuses any model whose url was never set. On rebind against a previous
 * model of this type, the view's setUrl runs only when the two strings differ by equals. equals
 * and hashCode include the url, so Epoxy's diffing treats a new url as a change.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import co.lanvevio.lanvevio.R;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

/**
 * Epoxy model that binds a url to a {@link SetupItemModel}.
 */
public class SetupItemEpoxyModel extends EpoxyModel implements GeneratedModel, SetupItemModelBuilder {

  // Tracks which required attributes have been set
  private final BitSet assignedFlags = new BitSet(1);

  // Attributes
  private String url;

  /**
   * Full bind runs the base bind and then always writes the url, even if the view already shows
   * it.
   */
  public void bindUrl(SetupItemModel object) {
    super.bind(object);
    object.setUrl(url);
  }

  @Override
  public void bind(Object object) {
    bindUrl((SetupItemModel) object);
  }

  public void bindUrlIfChanged(SetupItemModel object, EpoxyModel prevModel) {
    if (!(prevModel instanceof SetupItemEpoxyModel)) {
      bindUrl(object);
      return;
    }

    SetupItemEpoxyModel that = (SetupItemEpoxyModel) prevModel;
    super.bind(object);
    // Null-safe comparison where null against null counts as unchanged. Any other difference, such
    // as "a" becoming "b" or null becoming "a", calls setUrl on the view.
    if ((this.url != null) ? !this.url.equals(that.url) : that.url != null) {
      object.setUrl(url);
    }
  }

  @Override
  public void bind(Object object, EpoxyModel previousModel) {
    bindUrlIfChanged((SetupItemModel) object, previousModel);
  }

  @Override
  public void handlePostBind(Object object, int position) {
    validateDuringBind((SetupItemModel) object, position);
  }

  public void validateDuringBind(SetupItemModel object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    validateAfterAddBind(holder, (SetupItemModel) object, position);
  }

  public void validateAfterAddBind(EpoxyViewHolder holder, SetupItemModel object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SetupItemEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SetupItemEpoxyModel setIds(Number... id) {
    super.id(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController listener) {
    super.addTo(listener);
    addWithDebugValidation(listener);
    // Bit 0 is set only by setUrl, so adding a model whose url was never given throws
    // IllegalStateException.
    if (!assignedFlags.get(0)) {
      throw new IllegalStateException("A value is required for setUrl");
    }
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_setup_item;
  }

  @Override
  public void unbind(Object object) {
    bindView((SetupItemModel) object);
  }

  @Override
  public SetupItemEpoxyModel setUrl(String url) {
    // Null is refused before the flag is set, so a rejected call leaves the model still counted as
    // unassigned.
    if (url == null) {
      throw new IllegalArgumentException("url cannot be null");
    }
    assignedFlags.set(0);
    onMutation();
    this.url = url;
    return this;
  }

  @Override
  public int getSpanSize(int widthSpec, int totalWidth, int position) {
    return widthSpec;
  }

  public void bindView(SetupItemModel object) {
    super.unbind(object);

  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SetupItemEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SetupItemEpoxyModel that = (SetupItemEpoxyModel) o;
    return (url != null ? url.equals(that.url) : that.url == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // A null url adds 0. For example, a base hash of 0 with url "x" yields "x".hashCode().
    result = 28629151 * result + ((url != null) ? url.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SetupItemModelModel_{"
            + "url_String=" + url
            + "}" + super.toString();
  }
}
