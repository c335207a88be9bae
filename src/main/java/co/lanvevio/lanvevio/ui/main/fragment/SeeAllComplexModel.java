/*
 * Epoxy list model for a see-all group, built on ActivityGroupModel and bound to
 * item_see_all_complex. The builder-named setters store into differently named parent fields, for
 * example totalItemCount into the span count and listener into the factory. Each setter calls
 * onMutation before writing. equals and hashCode compare the item array by content and most other
 * fields by equals. They drive Epoxy's rebind decisions and the pre- and post-bind checks that
 * catch changes made after addTo.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.Arrays;

import co.lanvevio.lanvevio.ui.see_all.SeeAllItemClickListener;
import co.lanvevio.lanvevio.ui.see_all.SeeAllSelectionListener;

public class SeeAllComplexModel
    extends ActivityGroupModel
    implements GeneratedModel<ActivityGroupModel.ActivityGroupHolder>, SeeAllComplexModelBuilder {

  /**
   * The count is stored as the parent's span count, compared exactly in equals and added raw in
   * hashCode; zero or negative values pass through unchecked.
   */
  @Override
  public SeeAllComplexModel totalItemCount(int totalItemCount) {
    onMutation();
    super.setSpanCount(totalItemCount);
    return this;
  }

  /**
   * Items are compared element by element with Arrays.equals, so a new array with the same
   * contents still counts as equal, and two null arrays are equal too.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SeeAllComplexModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SeeAllComplexModel that = (SeeAllComplexModel) o;
    if (!Arrays.equals(getItems(), that.getItems())) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (getKey() != null ? !getKey().equals(that.getKey()) : that.getKey() != null) {
      return false;
    }
    if (getSpanCount() != that.getSpanCount()) {
      return false;
    }
    // LiveData counts only as set or unset, so swapping in a different LiveData instance alone
    // does not mark the model as changed.
    if ((getLiveData() == null) != (that.getLiveData() == null)) {
      return false;
    }
    // The lifecycle owner and both listeners are compared with their own equals, so a new listener
    // object that does not override equals makes the models differ and forces a rebind.
    if (getLifecycleOwner() != null ? !getLifecycleOwner().equals(that.getLifecycleOwner()) : that.getLifecycleOwner() != null) {
      return false;
    }
    if (getFactory() != null ? !getFactory().equals(that.getFactory()) : that.getFactory() != null) {
      return false;
    }
    if (getPositionListener() != null ? !getPositionListener().equals(that.getPositionListener()) : that.getPositionListener() != null) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals field by field: Arrays.hashCode for items, the raw span count, 1 or 0 for
   * LiveData and each object's hash for the rest. With every field null or zero and
   * super.hashCode() of 0, Arrays.hashCode(null) gives 0 and the whole result is 0.
   */
  @Override
  public int hashCode() {
    return (((((((super.hashCode() * 28629151 + Arrays.hashCode(getItems())) * 31
        + (getTitle() != null ? getTitle().hashCode() : 0)) * 31
        + (getKey() != null ? getKey().hashCode() : 0)) * 31 + getSpanCount()) * 31
        + (getLiveData() != null ? 1 : 0)) * 31
        + (getLifecycleOwner() != null ? getLifecycleOwner().hashCode() : 0)) * 31
        + (getFactory() != null ? getFactory().hashCode() : 0)) * 31
        + (getPositionListener() != null ? getPositionListener().hashCode() : 0);
  }

  /**
   * The model is added first, then registered for the debug checks run by handlePreBind and
   * handlePostBind.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(ActivityGroupModel.ActivityGroupHolder holder) {
    super.unbind(holder);
  }

  /**
   * parent is not read; each call returns a fresh holder for the inflated layout.
   */
  @Override
  protected ActivityGroupModel.ActivityGroupHolder createNewHolder(ViewParent parent) {
    return new ActivityGroupModel.ActivityGroupHolder();
  }

  /**
   * Throws with this message if a setter changed the model while it was being bound at this
   * position.
   */
  public void handlePostBind(ActivityGroupModel.ActivityGroupHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_see_all_complex;
  }

  /**
   * Throws if the model changed between addTo and the start of binding.
   */
  public void handlePreBind(EpoxyViewHolder viewHolder, ActivityGroupModel.ActivityGroupHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Only narrows the return type for chaining; it does not call onMutation here.
   */
  @Override
  public SeeAllComplexModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SeeAllComplexModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Labels use the builder names, such as listName and paginationListener, while the values come
   * from the parent getters.
   */
  @Override
  public String toString() {
    return "SeeAllComplexModel_{activities=" + getItems() + ", listName=" + getTitle() + ", listKey=" + getKey()
        + ", totalItemCount=" + getSpanCount() + ", listLiveData=" + getLiveData() + ", lifecycleOwner="
        + getLifecycleOwner() + ", listener=" + getFactory() + ", paginationListener=" + getPositionListener() + "}"
        + super.toString();
  }

  /**
   * The owner is compared with equals, so handing in a different owner object marks the model
   * changed.
   */
  @Override
  public SeeAllComplexModel lifecycleOwner(LifecycleOwner lifecycleOwner) {
    onMutation();
    super.setLifecycleOwner(lifecycleOwner);
    return this;
  }

  @Override
  public SeeAllComplexModel listKey(String listKey) {
    onMutation();
    super.setKey(listKey);
    return this;
  }

  /**
   * Takes a raw LiveData; only whether it is null takes part in equals and hashCode.
   */
  @Override
  public SeeAllComplexModel listLiveData(LiveData listLiveData) {
    onMutation();
    super.setLiveData(listLiveData);
    return this;
  }

  @Override
  public SeeAllComplexModel listName(String listName) {
    onMutation();
    super.setTitle(listName);
    return this;
  }

  /**
   * The item click listener is stored as the parent's factory field.
   */
  @Override
  public SeeAllComplexModel listener(SeeAllItemClickListener listener) {
    onMutation();
    super.setFactory(listener);
    return this;
  }

  /**
   * The pagination listener is stored as the parent's position listener, which equals compares by
   * value.
   */
  @Override
  public SeeAllComplexModel paginationListener(SeeAllSelectionListener paginationListener) {
    onMutation();
    super.setPositionListener(paginationListener);
    return this;
  }

}
