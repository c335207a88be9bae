/*
 * Epoxy model for the back button, inflated from item_back_button and bound with a
 * BackButtonHolder. Its clickListener and enabled setters call onMutation before storing values
 * through the BackButtonModel base. setViewCallback forwards to Epoxy's span-size override, and
 * setIds forwards to Epoxy's multi-part id. Equality and hashing use the enabled flag and whether
 * a listener exists, not which listener it is. The pre-bind and post-bind hooks run Epoxy's check
 * that the model was not changed after it was added.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class BackButtonEpoxyModel extends BackButtonModel implements GeneratedModel {

  @Override
  public void unbind(co.lanvevio.lanvevio.ui.prepare_activity.settings.BackButtonModel.BackButtonHolder object) {
    unbindHolder((co.lanvevio.lanvevio.ui.prepare_activity.settings.BackButtonModel.BackButtonHolder) object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    validateAfterAddBind(holder, (BackButtonHolder) object, position);
  }

  public void unbindHolder(BackButtonHolder holder) {
    super.unbind(holder);
  }

  public BackButtonEpoxyModel clickListener(View.OnClickListener clickListener) {
    onMutation();
    super.setClickListener(clickListener);
    return this;
  }

  @Override
  protected BackButtonHolder createNewHolder(ViewParent parent) {
    return new BackButtonHolder();
  }

  public BackButtonEpoxyModel enabled(boolean enabled) {
    onMutation();
    super.setEnabled(enabled);
    return this;
  }

  public void validateDuringBind(BackButtonHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void validateAfterAddBind(EpoxyViewHolder viewHolder, BackButtonHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BackButtonEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BackButtonEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BackButtonEpoxyModel that = (BackButtonEpoxyModel) o;
    // The enabled flag is compared first, so toggling it always makes the models differ and lets
    // Epoxy rebind the row.
    if (isEnabled() != that.isEnabled()) {
      return false;
    }
    // A listener counts only by being present, so two different non-null listeners compare equal.
    return (getClickListener() == null) == (that.getClickListener() == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Worked example with a base hash of 0, enabled set and a listener present: 28629151 * 0 + 1 =
    // 1, then 31 * 1 + 1 = 32.
    result = 28629151 * result + (isEnabled() ? 1 : 0);
    result = 31 * result + ((getClickListener() != null) ? 1 : 0);
    return result;
  }

  /**
   * The numbers are combined by Epoxy into one id, so passing the same sequence again yields the
   * same id.
   */
  public BackButtonEpoxyModel setIds(Number... id) {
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
    return R.layout.item_back_button;
  }

  /**
   * Hands the callback to Epoxy's spanSizeOverride, which decides this row's span in a grid. The
   * callback is not part of equals or hashCode.
   */
  public BackButtonEpoxyModel setViewCallback(EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public String toString() {
    return "BackModel_{"
            + "enabled=" + isEnabled()
            + ", clickListener=" + getClickListener()
            + "}" + super.toString();
  }

  @Override
  public void handlePostBind(Object object, int position) {
    validateDuringBind((BackButtonHolder) object, position);
  }
}
