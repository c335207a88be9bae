/*
 * Epoxy model for the activity chart, adding fluent setters, value equality and bind-time checks
 * on top of ChartModel. A caller chains the setters and then calls addTo, which records the
 * model's hashCode. Epoxy later calls the Object-typed handlePreBind and handlePostBind, which
 * cast the holder to ChartHolder and compare the current hashCode with that record. equals
 * compares the selected index, values, max value and on-selected value. hashCode mixes in the same
 * fields, so Epoxy's diff sees a change in any of them.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

/**
 * Epoxy model for the activity chart. Each builder setter calls onMutation and then writes a ChartModel
 * field under a different name.
 */
@SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
public class GraphModel extends ChartModel implements GeneratedModel, GraphModelBuilder {

  // Epoxy's untyped entry point. The cast relies on the holder being the ChartHolder that
  // createNewHolder built for this model.
  @Override
  public void handlePreBind(EpoxyViewHolder eh, Object holder, int position) {
    handlePreBind(eh, (ChartHolder) holder, position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GraphModel)) return false;
    // The base model's own state, such as the id, must match before this class compares its four
    // fields.
    if (!super.equals(o)) return false;

    GraphModel that = (GraphModel) o;

    if (getSelectedIndex() != that.getSelectedIndex()) return false;
    // Values are compared by contents.
    if (getValues() != null ? !getValues().equals(that.getValues()) : that.getValues() != null)
      return false;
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
    // values adds 1 or 0 and never its contents, which still keeps hashCode consistent
    // with equals.
    result = 31 * result + (getValues() != null ? 1 : 0);
    result = 31 * result + (getMaxValue() != null ? getMaxValue().hashCode() : 0);
    result = 31 * result + (getOnSelected() != null ? getOnSelected().hashCode() : 0);
    return result;
  }

  @Override
  public GraphModel setCount(int selectedIndex) {
    // onMutation runs before the write so that Epoxy's validation can reject a change made after
    // the model was added to a controller. Every setter below follows the same order.
    onMutation();
    // The argument goes to the selected index, which equals, hashCode and toString read through
    // getSelectedIndex. toString prints it as count, so setCount(3) shows count=3.
    super.setSelectedIndex(selectedIndex);
    return this;
  }

  @Override
  protected ChartHolder createNewHolder(ViewParent parent) {
    return new ChartHolder();
  }

  @Override
  public GraphModel setMissHitsTimeOut(Settings2.TimeOutSetting timeOut) {
    onMutation();
    // A TimeOutSetting lands in maxValue. equals compares it with equals, where null matches only
    // null, and toString prints it as missHitsTimeOut.
    super.setMaxValue(timeOut);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo puts the model into the controller. addWithDebugValidation then records that
    // controller and the current hashCode for the two bind checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  public void handlePostBind(ChartHolder dataBindingHolder, int position) {
    // When Epoxy's debug validation is on, this fails if hashCode no longer matches the value
    // recorded in addTo.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void handlePreBind(EpoxyViewHolder eh, ChartHolder dataBindingHolder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public GraphModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GraphModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GraphModel setMissHits(Integer missHits) {
    onMutation();
    // The Integer is stored as onSelected. It takes part in equals and hashCode, but toString
    // leaves it out.
    super.setOnSelected(missHits);
    return this;
  }

  // Lists are compared by contents in equals.
  @Override
  public GraphModel setNewGraphData(List values) {
    onMutation();
    super.setValues(values);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Epoxy inflates this layout resource unless a different layout was set on the model.
    return 2131558820;
  }

  @Override
  public String toString() {
    return "GraphModel_{count=" + getSelectedIndex() + ", newGraphData=" + getValues() + ", missHitsTimeOut="
        + getMaxValue() + "}" + super.toString();
  }

  @Override
  public void handlePostBind(Object holder, int position) {
    // Same cast as in handlePreBind; it routes to the typed post-bind check.
    handlePostBind((ChartHolder) holder, position);
  }
}
