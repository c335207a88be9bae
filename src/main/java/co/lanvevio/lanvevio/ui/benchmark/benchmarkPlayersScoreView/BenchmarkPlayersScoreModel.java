/*
 * Describes one player score row for a list: the row holds a PlayerScoreModel in the parent's
 * player property and inflates benchmark_player_score into a new ScoreRowHolder. setPlayerScore is
 * the only setter here that changes content. The player then feeds equals, hashCode and toString,
 * so rows with different players compare unequal. The pre- and post-bind hooks bracket each bind
 * with the parent's state check, and addTo adds the model and then runs debug validation.
 */
package co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.benchmark.PlayerScoreModel;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class BenchmarkPlayersScoreModel
  extends PlayerScoreRowModel
  implements GeneratedModel, BenchmarkPlayersScoreModelBuilder {
  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final Object object, final int position) {
    warnModelChangedBeforeBind(viewHolder, (ScoreRowHolder) object, position);
  }

  @Override
  public void unbind(final ScoreRowHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected ScoreRowHolder createNewHolder(final ViewParent parent) {
    return new ScoreRowHolder();
  }

  /**
   * Only the position reaches the check; the holder argument is unused here.
   */
  public void warnModelChangedDuringBind(final ScoreRowHolder holder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void warnModelChangedBeforeBind(final EpoxyViewHolder modelHolder, final ScoreRowHolder holder,
                                         final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BenchmarkPlayersScoreModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BenchmarkPlayersScoreModel setScores(final Number... scores) {
    // The scores only become the model id through the parent's id overload; they are not kept as a
    // field.
    super.id(scores);
    return this;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BenchmarkPlayersScoreModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BenchmarkPlayersScoreModel that = (BenchmarkPlayersScoreModel) o;
    // Null-safe comparison: two rows with null players match, while a null player and a non-null
    // player do not.
    if (getPlayer() != null ? !getPlayer().equals(that.getPlayer()) : that.getPlayer() != null) {
      return false;
    }
    return true;
  }

  @Override
  public BenchmarkPlayersScoreModel setPlayerScore(final PlayerScoreModel playerScore) {
    // onMutation runs before the player is replaced, so the library's mutation check comes before
    // any state changes.
    onMutation();
    super.setPlayer(playerScore);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Folds the player's hash into the parent's, adding 0 for a null player; e.g. a parent hash of
    // 1 with a null player gives 28629151.
    result =
      (result * 28629151) + ((getPlayer() != null) ? getPlayer().hashCode() : 0);
    return result;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.benchmark_player_score;
  }

  @Override
  public String toString() {
    return "BenchmarkPlayersScoreModel_{" + "playerScore=" + getPlayer() + "}" + super.toString();
  }

  @Override
  public void handlePostBind(final Object object, final int position) {
    warnModelChangedDuringBind((ScoreRowHolder) object, position);
  }
}
