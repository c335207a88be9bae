/*
 * Describes one benchmark station block: a title, a secondary title and a list of player score
 * items, drawn from benchmark_score_station into a new PlayersScoreHolder. Each of the three
 * setters calls onMutation and then writes through a parent setter. The same three values, read
 * back through getters, decide equals, hashCode and toString. The pre- and post-bind hooks run the
 * parent's state check with the bind position, and addTo adds the model before debug validation.
 */
package co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

public class BenchmarkScoreStationModel
  extends BenchmarkPlayersScoreModel2
  implements GeneratedModel, BenchmarkScoreStationModelBuilder {
  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final Object object, final int position) {
    warnModelChangedBeforeBind(viewHolder, (PlayersScoreHolder) object, position);
  }

  @Override
  public void unbind(final PlayersScoreHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected PlayersScoreHolder createNewHolder(final ViewParent parent) {
    return new PlayersScoreHolder();
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BenchmarkScoreStationModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BenchmarkScoreStationModel that = (BenchmarkScoreStationModel) o;
    // Each field is compared null-safely, so null on both sides counts as a match, and checking
    // stops at the first difference.
    if (getStationTitle() != null ? !getStationTitle().equals(that.getStationTitle()) : that.getStationTitle() != null) {
      return false;
    }
    if (getStationSecondaryTitle() != null
      ? !getStationSecondaryTitle().equals(that.getStationSecondaryTitle())
      : that.getStationSecondaryTitle() != null) {
      return false;
    }
    // List equality is ordered and uses each item's equals, so the same rows in a different order
    // make the blocks unequal.
    if (getItems() != null ? !getItems().equals(that.getItems()) : that.getItems() != null) {
      return false;
    }
    return true;
  }

  public void warnModelChangedDuringBind(final PlayersScoreHolder holder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void warnModelChangedBeforeBind(final EpoxyViewHolder modelHolder, final PlayersScoreHolder holder,
                                         final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BenchmarkScoreStationModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Starts from the parent hash times a large multiplier, then folds in each field with 31 in
    // the same order that equals checks them; null fields add 0. E.g. with a parent hash of 0, a
    // title hash of 5 and both other fields null, the steps give 5, then 155, then 4805.
    result =
      (result * 28629151) + ((getStationTitle() != null) ? getStationTitle().hashCode() : 0);
    result = (31 * result) + ((getStationSecondaryTitle() != null)
      ? getStationSecondaryTitle().hashCode()
      : 0);
    result = (31 * result) + ((getItems() != null) ? getItems().hashCode() : 0);
    return result;
  }

  @Override
  public BenchmarkScoreStationModel setScores(final Number... scores) {
    // The scores only feed the model id; no field is set.
    super.id(scores);
    return this;
  }

  @Override
  public BenchmarkScoreStationModel setPlayersScores(
          final List playersScores) {
    onMutation();
    super.setItems(playersScores);
    return this;
  }

  @Override
  public BenchmarkScoreStationModel setStationSecondaryTitle(final String stationSecondaryTitle) {
    onMutation();
    super.setStationSecondaryTitle2(stationSecondaryTitle);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public BenchmarkScoreStationModel setStationTitle(final String stationTitle) {
    onMutation();
    super.setStationTitle2(stationTitle);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.benchmark_score_station;
  }

  @Override
  public String toString() {
    return "BenchmarkScoreStationModel_{" + "stationTitle=" + getStationTitle() + ", "
      + "stationSecondaryTitle=" + getStationSecondaryTitle() + ", "
      + "playersScores=" + getItems() + "}" + super.toString();
  }

  @Override
  public void handlePostBind(final Object object, final int position) {
    warnModelChangedDuringBind((PlayersScoreHolder) object, position);
  }
}
