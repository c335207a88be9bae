/*
 * Epoxy list model for a benchmark summary row whose only own state is a click listener held in
 * AbstractClickableModel. Callers chain id(...) and benchmarkClickListener(...), then add the
 * model to an EpoxyController. Epoxy then creates a BenchmarkLabelHolder, binds it, and finally
 * calls unbind, which clears the listener from the holder. equals and hashCode look only at
 * whether a listener is set, so diffing treats two rows with different listener objects as the
 * same. With debug validation on, the hash taken at add time is checked again before and after
 * binding.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class BeepTestBenchmarkSummaryModel
  extends AbstractClickableModel
  implements GeneratedModel<BenchmarkLabelHolder>, BeepTestBenchmarkSummaryModelBuilder {

  @Override
  public void clearClickListener(BenchmarkLabelHolder holder) {
    super.clearClickListener(holder);
  }

  @Override
  public BeepTestBenchmarkSummaryModel benchmarkClickListener(View.OnClickListener clickListener) {
    // onMutation runs before the field is written so that, under Epoxy's debug validation, setting
    // a listener on a model already added to a controller fails before anything changes.
    onMutation();
    super.setClickListener(clickListener);
    return this;
  }

  @Override
  protected BenchmarkLabelHolder createNewHolder(ViewParent parent) {
    return new BenchmarkLabelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return 2131558481;
  }

  @Override
  public BeepTestBenchmarkSummaryModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BeepTestBenchmarkSummaryModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BeepTestBenchmarkSummaryModel)) return false;
    if (!super.equals(o)) return false;

    BeepTestBenchmarkSummaryModel that = (BeepTestBenchmarkSummaryModel) o;

    // Compares presence rather than identity. A fresh lambda on each build would otherwise make
    // every row look changed and force a rebind.
    return (getClickListener() == null) == (that.getClickListener() == null);

  }

  @Override
  public int hashCode() {
    // Adds 1 when a listener is set and 0 when not, matching the null check in equals.
    int result = super.hashCode() * 28629151 + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BeepTestBenchmarkSummaryModel_{" +
      "benchmarkClickListener=" + getClickListener() +
      "}" + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records this model's hash with the controller so that handlePreBind and handlePostBind can
    // detect later changes.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
                BenchmarkLabelHolder previouslyBoundModel, int position) {
    throwModelChangedBeforeBind(holder, previouslyBoundModel, position);
  }

  public void throwModelChangedBeforeBind(EpoxyViewHolder holder,
                                          BenchmarkLabelHolder previouslyBoundModel, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(BenchmarkLabelHolder object, int position) {
    throwModelChangedDuringBind(object, position);
  }

  public void throwModelChangedDuringBind(BenchmarkLabelHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(BenchmarkLabelHolder object) {
    // Detaches the listener so a recycled holder keeps no callback from this row.
    clearClickListener(object);
  }
}
