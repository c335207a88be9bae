package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

/**
 * Epoxy model for the activity chart. Each builder setter calls F4 and then writes a ChartModel
 * field under a different name.
 */
@SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
public class GraphModel extends ChartModel implements GeneratedModel, GraphModelBuilder {
  // The cast relies on R4, which only creates a ChartHolder.
  @Override
  public void M4(Object holder) {
    unbind((ChartHolder) holder);
  }

  @Override
  public void Z3(EpoxyViewHolder eh, Object holder, int position) {
    handlePreBind(eh, (ChartHolder) holder, position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GraphModel)) return false;
    if (!super.equals(o)) return false;

    GraphModel that = (GraphModel) o;

    if (getSelectedIndex() != that.getSelectedIndex()) return false;
    // Only the null-ness of values is compared. Replacing the list with different contents leaves
    // two models equal.
    if ((getValues() == null) != (that.getValues() == null)) return false;
    if (getMaxValue() != null ? !getMaxValue().equals(that.getMaxValue()) : that.getMaxValue() != null)
      return false;
    return getOnSelected() != null ? getOnSelected().equals(that.getOnSelected()) : that.getOnSelected() == null;
  }

  @Override
  public void unbind(ChartHolder holder) {
    super.unbind(holder);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 28629151 * result + getSelectedIndex();
    // Mirrors equals: values adds 1 or 0 and never its contents, which keeps hashCode consistent
    // with equals.
    result = 31 * result + (getValues() != null ? 1 : 0);
    result = 31 * result + (getMaxValue() != null ? getMaxValue().hashCode() : 0);
    result = 31 * result + (getOnSelected() != null ? getOnSelected().hashCode() : 0);
    return result;
  }

  @Override
  public GraphModel setCount(int selectedIndex) {
    F4();
    super.setSelectedIndex(selectedIndex);
    return this;
  }

  @Override
  protected ChartHolder R4(ViewParent parent) {
    return new ChartHolder();
  }

  @Override
  public GraphModel setMissHitsTimeOut(Settings2.TimeOutSetting timeOut) {
    F4();
    super.setMaxValue(timeOut);
    return this;
  }

  @Override
  public void l4(EpoxyController controller) {
    super.l4(controller);
    m4(controller);
  }

  public void handlePostBind(ChartHolder dataBindingHolder, int position) {
    N4("The model was changed during the bind call.", position);
  }

  public void handlePreBind(EpoxyViewHolder eh, ChartHolder dataBindingHolder, int position) {
    N4("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public GraphModel y4(long id) {
    super.y4(id);
    return this;
  }

  @Override
  public GraphModel id(Number... ids) {
    super.A4(ids);
    return this;
  }

  @Override
  public GraphModel setMissHits(Integer missHits) {
    F4();
    super.setOnSelected(missHits);
    return this;
  }

  // A null list differs from a non-null one in equals, but an empty list does not differ from a
  // full one.
  @Override
  public GraphModel setNewGraphData(List values) {
    F4();
    super.setValues(values);
    return this;
  }

  @Override
  protected int r4() {
    return 2131558820;
  }

  @Override
  public String toString() {
    // count shows selectedIndex and missHitsTimeOut shows maxValue; onSelected is not printed.
    return "GraphModel_{count=" + getSelectedIndex() + ", newGraphData=" + getValues() + ", missHitsTimeOut="
        + getMaxValue() + "}" + super.toString();
  }

  @Override
  public void z0(Object holder, int position) {
    handlePostBind((ChartHolder) holder, position);
  }
}
