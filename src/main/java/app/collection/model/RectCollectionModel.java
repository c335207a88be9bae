/*
 * Epoxy model that renders the item_rect_collection layout; it extends RectCollectionModelBase but
 * binds through CollectionSmallModel's holder. The chainable setters write the collection, GUID,
 * click callback and first and last flags, each behind onMutation. addTo takes a hash snapshot
 * through addWithDebugValidation, and both bind hooks recheck it, so changes made after adding
 * surface at bind time. equals and hashCode compare data by value and callbacks by presence.
 */
package app.collection.model;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPCollection;

/**
 * Epoxy model for a rectangular collection item.
 */
public class RectCollectionModel extends RectCollectionModelBase
    implements GeneratedModel<CollectionSmallModel.CollectionSmallHolder>, RectCollectionModelBuilder {

  /**
   * The pre-bind hook reports the model as changed whenever its hashCode no longer matches the
   * value recorded in addTo.
   */
  public void handlePreBind(final EpoxyViewHolder holder,
      CollectionSmallModel.CollectionSmallHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Forwards to super unchanged.
   */
  @Override
  public void unbind(CollectionModelHolder object) {
    super.unbind(object);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The instanceof test restricts equality to this class before the super state is compared.
    if (!(o instanceof RectCollectionModel)) return false;
    if (!super.equals(o)) return false;
    RectCollectionModel that = (RectCollectionModel) o;
    if (getCollectionId() != null ? !getCollectionId().equals(that.getCollectionId()) : that.getCollectionId() != null) {
      return false;
    }
    if (getCollection() != null ? !getCollection().equals(that.getCollection()) : that.getCollection() != null) return false;
    if (hasTopMargin != that.hasTopMargin) return false;
    if (hasBottomMargin != that.hasBottomMargin) return false;
    // Two models with different non-null callbacks still compare equal, because only nullness is
    // tested.
    if ((getOnCollectionClick() == null) != (that.getOnCollectionClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 is 31^5
    result = 28629151 * result + (getCollectionId() != null ? getCollectionId().hashCode() : 0);
    result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
    result = 31 * result + (hasTopMargin ? 1 : 0);
    result = 31 * result + (hasBottomMargin ? 1 : 0);
    result = 31 * result + (getOnCollectionClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public RectCollectionModel setBpCollection(BPCollection bpCollection) {
    onMutation();
    // onMutation runs first, so the inherited setCollection is never reached once the model has
    // been added.
    super.setCollection(bpCollection);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // super.addTo runs before addWithDebugValidation, which then records the snapshot that the
    // bind hooks use.
    addWithDebugValidation(controller);
  }

  @Override
  public RectCollectionModel setCollectionImage(kotlin.jvm.functions.Function1 onCollectionClick) {
    onMutation();
    // The Function1 becomes the collection click callback.
    super.setOnCollectionClick(onCollectionClick);
    return this;
  }

  @Override
  public RectCollectionModel setCollectionGuid(String collectionGuid) {
    onMutation();
    // The GUID is stored as the collection id.
    super.setCollectionId(collectionGuid);
    return this;
  }

  @Override
  protected CollectionSmallModel.CollectionSmallHolder createNewHolder(ViewParent parent) {
    // The holder type is shared with CollectionSmallModel and is created fresh on each call.
    return new CollectionSmallModel.CollectionSmallHolder();
  }

  @Override
  public void handlePostBind(CollectionSmallModel.CollectionSmallHolder object, int position) {
    // Writes made during bind change the hash and are caught here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public RectCollectionModel id(long id) {
    // Returns this class so that chaining keeps its setters.
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_rect_collection;
  }

  @Override
  public RectCollectionModel setId(CharSequence id) {
    // Epoxy derives the numeric stable id from the text.
    super.id(id);
    return this;
  }

  @Override
  public RectCollectionModel setFirst(boolean isFirst) {
    onMutation();
    // Because equality covers the flag, flipping it for the first item forces a rebind of that
    // row.
    hasTopMargin = isFirst;
    return this;
  }

  @Override
  public RectCollectionModel setLast(boolean isLast) {
    onMutation();
    // The bottom flag is hashed too, so setting it after adding fails validation.
    hasBottomMargin = isLast;
    return this;
  }

  @Override
  public String toString() {
    return "RectCollectionModel_{"
        + "collectionGuid=" + getCollectionId()
        + ", bpCollection=" + getCollection()
        + ", isFirst=" + hasTopMargin
        + ", isLast=" + hasBottomMargin
        + "}"
        + super.toString();
  }
}
