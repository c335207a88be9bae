/*
 * Epoxy model for the item_save_empty_state_home row, built on GroupCardEpoxyModel. Its setters
 * call onMutation, then write the superclass click listener, subtitle or group title; setTitle
 * only derives the Epoxy id. equals and hashCode cover the group title, the subtitle and whether a
 * listener is set, on top of the superclass, and the bind checks compare that hash.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class SaveEmptyStateHomeModel extends GroupCardEpoxyModel implements GeneratedModel<GroupCardEpoxyModel.GroupCardHolder>, SaveEmptyStateHomeModelBuilder {
  
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final GroupCardHolder object, final int position) {
    // Fails if the hash changed between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
  
  @Override
  protected GroupCardHolder createNewHolder(ViewParent parent) {
    return new GroupCardHolder();
  }
  
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_save_empty_state_home;
  }

  @Override
  public SaveEmptyStateHomeModel setListener(View.OnClickListener listener) {
    // onMutation runs before the write, so Epoxy can reject changes to a model that is already in
    // a controller.
    this.onMutation();
    super.setClickListener(listener);
    return SaveEmptyStateHomeModel.this;
  }
  
  @Override
  public SaveEmptyStateHomeModel setListKey(String listKey) {
    this.onMutation();
    // The list key is stored as the subtitle.
    super.setSubtitle(listKey);
    return SaveEmptyStateHomeModel.this;
  }
  
  @Override
  public SaveEmptyStateHomeModel setListName(String listName) {
    this.onMutation();
    // The list name is stored as the group title.
    super.setGroupTitle(listName);
    return SaveEmptyStateHomeModel.this;
  }
  
  @Override
  public void handlePostBind(final GroupCardHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
  
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Enters the controller, then records the baseline for the bind checks.
    addWithDebugValidation(controller);
  }
  
  @Override
  public void unbind(GroupCardHolder holder) {
    super.unbind(holder);
  }
  
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SaveEmptyStateHomeModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SaveEmptyStateHomeModel that = (SaveEmptyStateHomeModel) o;
    if (getGroupTitle() != null ? !getGroupTitle().equals(that.getGroupTitle()) : that.getGroupTitle() != null) {
      return false;
    }
    if (getSubtitle() != null ? !getSubtitle().equals(that.getSubtitle()) : that.getSubtitle() != null) {
      return false;
    }
    // The listener counts only as present or absent, so swapping one non-null listener for another
    // leaves the models equal.
    return (getClickListener() == null) == (that.getClickListener() == null);
  }
  
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: with a super hash of 1, all values null and no listener, the result is 28629151,
    // then times 31 twice, wrapping to 1742810335.
    result = 28629151 * result + (getGroupTitle() != null ? getGroupTitle().hashCode() : 0);
    result = 31 * result + (getSubtitle() != null ? getSubtitle().hashCode() : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "SaveEmptyStateHomeModel_{" +
        "listName=" + getGroupTitle() +
        ", listKey=" + getSubtitle() +
        ", listener=" + getClickListener() +
        "}" + super.toString();
  }

  @Override
  public SaveEmptyStateHomeModel id(long id) {
    super.id(id);
    return this;
  }


  @Override
  public SaveEmptyStateHomeModel setTitle(CharSequence title) {
    // Derives the model id from the text. No title is stored, and equal titles yield equal ids.
    super.id(title);
    return this;
  }
}
