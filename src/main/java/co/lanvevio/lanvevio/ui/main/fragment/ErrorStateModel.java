/*
 * Epoxy model for the item_error_state row, built on IconTextModel. Each of its four builder
 * setters calls onMutation, then writes an icon, title or message resource or the showIcon flag.
 * equals and hashCode cover exactly those four values on top of the superclass, and that hash is
 * what the pre-bind and post-bind checks compare. The id overloads return this model so that
 * builder calls can chain.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class ErrorStateModel extends IconTextModel implements GeneratedModel<IconTextModel.IconTextHolder>, ErrorStateModelBuilder {
  
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final IconTextModel.IconTextHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
  
  @Override
  protected IconTextModel.IconTextHolder createNewHolder(ViewParent parent) {
    return new IconTextModel.IconTextHolder();
  }
  
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_error_state;
  }
  
  @Override
  public ErrorStateModel setMaxWidth(@Nullable Integer icon) {
    // Stores the value as the icon resource. onMutation runs first so that Epoxy can reject the
    // change before the field is touched.
    this.onMutation();
    super.setIconRes(icon);
    return ErrorStateModel.this;
  }
  
  @Override
  public ErrorStateModel setMinWidth(@Nullable Integer messageRes) {
    // Stores the value as the message resource, after the same onMutation check.
    this.onMutation();
    super.setMessageRes(messageRes);
    return ErrorStateModel.this;
  }
  
  @Override
  public ErrorStateModel setSpacing(@Nullable Integer titleRes) {
    // Stores the value as the title resource.
    this.onMutation();
    super.setTitleRes(titleRes);
    return ErrorStateModel.this;
  }
  
  @Override
  public ErrorStateModel setFullWidth(boolean shouldDisplayIcon) {
    this.onMutation();
    // Writes showIcon directly. It counts in equals and hashCode, so toggling it alone makes the
    // model unequal to its earlier state.
    showIcon = shouldDisplayIcon;
    return ErrorStateModel.this;
  }

  @Override
  public ErrorStateModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    // Narrows the return type to this model for chaining.
    super.spanSizeOverride(callback);
    return ErrorStateModel.this;
  }
  
  @Override
  public void handlePostBind(final IconTextModel.IconTextHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
  
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Enters the controller first, then records the debug baseline that the bind checks use.
    addWithDebugValidation(controller);
  }
  
  @Override
  public void unbind(IconTextModel.IconTextHolder holder) {
    super.unbind(holder);
  }
  
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ErrorStateModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ErrorStateModel that = (ErrorStateModel) o;
    if (getIconRes() != null ? !getIconRes().equals(that.getIconRes()) : that.getIconRes() != null) {
      return false;
    }
    if (getTitleRes() != null ? !getTitleRes().equals(that.getTitleRes()) : that.getTitleRes() != null) {
      return false;
    }
    if (getMessageRes() != null ? !getMessageRes().equals(that.getMessageRes()) : that.getMessageRes() != null) {
      return false;
    }
    return showIcon == that.showIcon;
  }
  
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 28629151 * result + (getIconRes() != null ? getIconRes().hashCode() : 0);
    result = 31 * result + (getTitleRes() != null ? getTitleRes().hashCode() : 0);
    result = 31 * result + (getMessageRes() != null ? getMessageRes().hashCode() : 0);
    // Example: with super.hashCode() of 0 and all resources null, every earlier step yields 0, so
    // the result is 1 when showIcon is true and 0 when it is false.
    result = 31 * result + (showIcon ? 1 : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "NoResultsOnDarkModel_{" +
        "icon=" + getIconRes() +
        ", titleRes=" + getTitleRes() +
        ", messageRes=" + getMessageRes() +
        ", shouldDisplayIcon=" + showIcon +
        "}" + super.toString();
  }

  @Override
  public EpoxyModel<IconTextModel.IconTextHolder> id(long id) {
    // Delegates to setId, so the id is set once and the concrete type is returned.
    return setId(id);
  }

  @Override
  public ErrorStateModel setId(long id) {
    super.id(id);
    return ErrorStateModel.this;
  }
}
