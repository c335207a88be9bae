/*
 * Epoxy model for a color-setting row, inflated from item_settings_colors and bound with a
 * ColorHolder that it creates. Its builder setters call onMutation and then write into the
 * ColorSettingsItemModel base, storing the colors, listener, setting type and group-edge spacing
 * flags. equals and hashCode walk the same nine values in the same order, so Epoxy's diffing sees
 * a change in any of them; the listener counts only by being null or not. The pre-bind and
 * post-bind hooks run Epoxy's check that the model was not changed after it was added.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import co.lanvevio.lanvevio.models.activity_settings.SettingType;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

public class SettingsColorsEpoxyModel extends ColorSettingsItemModel implements GeneratedModel {

  // Public Methods

  @Override
  public void unbind(co.lanvevio.lanvevio.ui.prepare_activity.settings.ColorSettingsItemModel.ColorHolder object) {
    unbindHolder((co.lanvevio.lanvevio.ui.prepare_activity.settings.ColorSettingsItemModel.ColorHolder) object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    validateAfterAddBind(holder, (ColorHolder) object, position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SettingsColorsEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SettingsColorsEpoxyModel that = (SettingsColorsEpoxyModel) o;
    // Colors are compared with List.equals, which requires the same elements in the same order;
    // two null lists count as equal.
    if ((getColors() != null) ? !getColors().equals(that.getColors()) : that.getColors() != null) {
      return false;
    }
    if ((getSettingsType() != null) ? !getSettingsType().equals(that.getSettingsType()) : that.getSettingsType() != null) {
      return false;
    }
    // Only listener presence matters here, so replacing one listener with another does not change
    // equality.
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    if (showTopSpace != that.showTopSpace) {
      return false;
    }
    if (showBottomSpace != that.showBottomSpace) {
      return false;
    }
    // hasTitle() and selectable are read from the base. This class has no setter for them, so they
    // reach equality only through base state.
    if (hasTitle() != that.hasTitle()) {
      return false;
    }
    if (selectable != that.selectable) {
      return false;
    }
    if ((getInfo() != null) ? !getInfo().equals(that.getInfo()) : that.getInfo() != null) {
      return false;
    }
    if ((getSettingsTypeValue() != null) ? !getSettingsTypeValue().equals(that.getSettingsTypeValue()) : that.getSettingsTypeValue() != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each value is folded in the same order as in equals. Booleans add 1 or 0; for example, a
    // base hash of 0 and a null color list give 0 before the next step multiplies by 31.
    result = 28629151 * result + ((getColors() != null) ? getColors().hashCode() : 0);
    result = 31 * result + ((getSettingsType() != null) ? getSettingsType().hashCode() : 0);
    result = 31 * result + ((getClickListener() != null) ? 1 : 0);
    result = 31 * result + (showTopSpace ? 1 : 0);
    result = 31 * result + (showBottomSpace ? 1 : 0);
    result = 31 * result + (hasTitle() ? 1 : 0);
    result = 31 * result + (selectable ? 1 : 0);
    result = 31 * result + ((getInfo() != null) ? getInfo().hashCode() : 0);
    result = 31 * result + ((getSettingsTypeValue() != null) ? getSettingsTypeValue().hashCode() : 0);
    return result;
  }

  @Override
  public void unbindHolder(co.lanvevio.lanvevio.ui.prepare_activity.settings.ColorSettingsItemModel.ColorHolder holder) {
    // Forwards to the base unbindHolder; unbind routes here.
    super.unbindHolder(holder);
  }

  @Override
  public void addTo(EpoxyController listener) {
    super.addTo(listener);
    addWithDebugValidation(listener);
  }

  @Override
  public SettingsColorsEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  // Builder Methods

  public SettingsColorsEpoxyModel setColors(List colors) {
    // onMutation runs first, and then the list is stored as given, by reference, with no copy
    // made.
    onMutation();
    super.colors = colors;
    return this;
  }

  public SettingsColorsEpoxyModel setListener(View.OnClickListener listener) {
    onMutation();
    super.setClickListener(listener);
    return this;
  }

  public SettingsColorsEpoxyModel setInfo(SettingType info) {
    onMutation();
    // Despite the name setInfo, the value goes into the base's settings type, read back by
    // getSettingsType. getInfo is a separate base value.
    super.setSettingsType(info);
    return this;
  }

  public SettingsColorsEpoxyModel setFirstInGroup(boolean isFirstInGroup) {
    onMutation();
    // The two edge flags are independent, so a single model can have both showTopSpace and
    // showBottomSpace set.
    showTopSpace = isFirstInGroup;
    return this;
  }

  public SettingsColorsEpoxyModel setLastInGroup(boolean isLastInGroup) {
    onMutation();
    showBottomSpace = isLastInGroup;
    return this;
  }

  public SettingsColorsEpoxyModel setIds(Number... id) {
    // The numbers are combined by Epoxy into one id, so the same sequence always yields the same
    // id.
    super.id(id);
    return this;
  }

  @Override
  protected ColorHolder createNewHolder(ViewParent parent) {
    return new ColorHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_settings_colors;
  }

  @Override
  public String toString() {
    return "SettingsColorsModel_{"
            + "colors=" + getColors()
            + ", sType=" + getSettingsType() + ", listener=" + getClickListener() + ", isFirstInGroup=" + showTopSpace + ", isLastInGroup=" + showBottomSpace + ", hasTitle=" + hasTitle() + ", isOneGroup=" + selectable + ", info=" + getInfo() + ", settingsType=" + getSettingsTypeValue()
            + "}" + super.toString();
  }

  @Override
  public void handlePostBind(Object object, int position) {
    validateDuringBind((ColorHolder) object, position);
  }

  public void validateDuringBind(ColorHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void validateAfterAddBind(EpoxyViewHolder holder, ColorHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
