/*
 * Epoxy model that renders the item_add_to_collection layout and guards its own state. Each setter
 * calls onMutation before writing, addTo records the model's state through addWithDebugValidation,
 * and handlePreBind and handlePostBind recheck that state around each bind. equals and hashCode
 * serve both that check and Epoxy's diffing: data fields are compared by value, callbacks only by
 * whether they are set. Setters return this so calls can be chained.
 */
package app.collection.model;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPBaseCollection;

/**
 * Epoxy model for the "add to collection" item.
 */
public class AddToCollectionModel extends AddableCollectionModel
    implements GeneratedModel<
    app.collection.model.AddableCollectionModel.AddableCollectionHolder>,
    AddToCollectionModelBuilder {

  /**
   * Epoxy calls this before binding; validateStateHasNotChangedSinceAdded compares the current
   * hashCode with the one saved when the model was added, so a field written after adding is
   * reported here.
   */
  public void handlePreBind(final EpoxyViewHolder holder,
      app.collection.model.AddableCollectionModel.AddableCollectionHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Only delegates to super; it is declared on CollectionModelHolder so that it overrides the
   * inherited unbind.
   */
  @Override
  public void unbind(CollectionModelHolder object) {
    super.unbind(object);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The instanceof test keeps models of other classes unequal, even when they hold the same
    // collection data.
    if (!(o instanceof AddToCollectionModel)) return false;
    if (!super.equals(o)) return false;
    AddToCollectionModel that = (AddToCollectionModel) o;
    if (baseCollection != null ? !baseCollection.equals(that.baseCollection) : that.baseCollection != null) {
      return false;
    }
    // Callbacks count only by presence: swapping one non-null callback for another leaves the
    // models equal, so Epoxy does not rebind, while going from null to set does count.
    if ((getOnAddClick() == null) != (that.getOnAddClick() == null)) {
      return false;
    }
    if (getCollectionId() != null ? !getCollectionId().equals(that.getCollectionId()) : that.getCollectionId() != null) {
      return false;
    }
    if (getCollection() != null ? !getCollection().equals(that.getCollection()) : that.getCollection() != null) return false;
    if (hasTopMargin != that.hasTopMargin) return false;
    if (hasBottomMargin != that.hasBottomMargin) return false;
    if ((getOnCollectionClick() == null) != (that.getOnCollectionClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 is 31^5
    result = 28629151 * result + (baseCollection != null ? baseCollection.hashCode() : 0);
    // The hash uses the same presence rule as equals (1 if set, 0 if not), so equal models always
    // hash equally; with super hash h and every field null or false the result is h·31^5 times 31
    // six more times, h·31^11 modulo 2^32.
    result = 31 * result + (getOnAddClick() != null ? 1 : 0);
    result = 31 * result + (getCollectionId() != null ? getCollectionId().hashCode() : 0);
    result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
    result = 31 * result + (hasTopMargin ? 1 : 0);
    result = 31 * result + (hasBottomMargin ? 1 : 0);
    result = 31 * result + (getOnCollectionClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo must come first; addWithDebugValidation then records the controller and the hash
    // snapshot that the bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_add_to_collection;
  }

  @Override
  public AddToCollectionModel setBaseCollection(BPBaseCollection baseCollection) {
    // onMutation runs before the write, so a model that is already added is rejected before its
    // state changes.
    onMutation();
    this.baseCollection = baseCollection;
    return this;
  }

  @Override
  public AddToCollectionModel setCollectionSource(kotlin.jvm.functions.Function0 collectionSource) {
    onMutation();
    // The Function0 is stored through setOnAddClick; equality sees only whether it is null.
    super.setOnAddClick(collectionSource);
    return this;
  }

  @Override
  protected AddableCollectionHolder createNewHolder(ViewParent parent) {
    // A new holder is built on every call; the parent is not used.
    return new AddableCollectionHolder();
  }

  @Override
  public String toString() {
    // Listeners are left out.
    return "AddToCollectionModel_{"
        + "baseCollection=" + baseCollection
        + ", collectionGuid=" + getCollectionId()
        + ", bpCollection=" + getCollection()
        + ", isFirst=" + hasTopMargin
        + ", isLast=" + hasBottomMargin
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(
      app.collection.model.AddableCollectionModel.AddableCollectionHolder object, int position) {
    // Runs after bind with the same hash comparison, catching any writes made by the bind code
    // itself.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AddToCollectionModel id(long id) {
    // Narrows the return type so chained calls keep the methods of this class.
    super.id(id);
    return this;
  }

  @Override
  public AddToCollectionModel setId(CharSequence id) {
    // Passes the text to Epoxy's id(CharSequence), which derives the numeric stable id from it.
    super.id(id);
    return this;
  }
}
