/*
 * Epoxy model for the share card's player score row; it inflates item_player_score. Its builder
 * setters map three values onto the base model: the player score data to the share model, the
 * activity score data to the beep test result, and the benchmark result to the score. Each of
 * these setters calls onMutation first and returns this model. Epoxy compares the three values in
 * equals and hashCode to decide whether a row changed, and it checks before and after binding that
 * the model was not edited after being added.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import co.lanvevio.lanvevio.ui.custom.share_to_sm.SharePlayerScore;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import app.activity.BeepTestResult;

/**
 * Displays the player score data, the activity score data and the benchmark result.
 */
public class PlayerScoreModel extends SharePlayerScoreModel
        implements GeneratedModel<SharePlayerScoreModel.SharePlayerScoreHolder>, PlayersScoreSmModelBuilder {

    @Override
    public PlayerScoreModel setActivityScoreData(BeepTestResult activityScoreData) {
        // onMutation runs before the write so Epoxy can refuse the change when the model has
        // already been added to a controller.
        onMutation();
        super.setBeepTestResult(activityScoreData);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlayerScoreModel)) {
            return false;
        }
        // The base model's own comparison must pass before the three data values are compared.
        if (!super.equals(o)) {
            return false;
        }
        SharePlayerScoreModel that = (PlayerScoreModel) o;
        // The comparison is null-safe: two nulls match, while a null and a value do not.
        if (getShareModel() != null ? !getShareModel().equals(that.getShareModel()) : that.getShareModel() != null) {
            return false;
        }
        if (getBeepTestResult() != null ? !getBeepTestResult().equals(that.getBeepTestResult()) : that.getBeepTestResult() != null) {
            return false;
        }
        if (getScore() != null ? !getScore().equals(that.getScore()) : that.getScore() != null) {
            return false;
        }
        return true;
    }

    @Override
    public PlayerScoreModel setBenchmarkResult(SharePlayerScore benchmarkResult) {
        onMutation();
        super.setScore(benchmarkResult);
        return this;
    }

    @Override
    protected SharePlayerScoreModel.SharePlayerScoreHolder createNewHolder(ViewParent parent) {
        return new SharePlayerScoreModel.SharePlayerScoreHolder();
    }

    @Override
    public void handlePostBind(SharePlayerScoreModel.SharePlayerScoreHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public int hashCode() {
        // Each null value adds 0; for example, with all three null the result is super.hashCode()
        // * 28629151 * 961, computed in wrapping int arithmetic.
        return ((super.hashCode() * 28629151 + (getShareModel() != null ? getShareModel().hashCode() : 0)) * 31
                + (getBeepTestResult() != null ? getBeepTestResult().hashCode() : 0)) * 31
                + (getScore() != null ? getScore().hashCode() : 0);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, SharePlayerScoreModel.SharePlayerScoreHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public PlayerScoreModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public PlayerScoreModel setIds(Number... id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public PlayerScoreModel setPlayerScoreData(ShareToSmModel playerScoreData) {
        onMutation();
        super.setShareModel(playerScoreData);
        return this;
    }

    @Override
    public void unbind(SharePlayerScoreModel.SharePlayerScoreHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_player_score;
    }

    @Override
    public String toString() {
        // Values are labelled by their builder names: playerScoreData is the share model,
        // activityScoreData the beep test result and benchmarkResult the score.
        return "PlayersScoreSmModel_{playerScoreData=" + getShareModel() + ", activityScoreData=" + getBeepTestResult()
                + ", benchmarkResult=" + getScore() + "}" + super.toString();
    }
}
