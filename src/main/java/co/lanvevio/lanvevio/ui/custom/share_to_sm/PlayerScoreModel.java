package co.lanvevio.lanvevio.ui.custom.share_to_sm;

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
        implements GeneratedModel<SharePlayerScoreModel.Holder>, PlayersScoreSmModelBuilder {

    @Override
    public PlayerScoreModel setActivityScoreData(BeepTestResult activityScoreData) {
        // onMutation comes first, so a change after the model was added is caught before any state
        // changes.
        onMutation();
        super.updateActivityScoreData(activityScoreData);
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
        if (!super.equals(o)) {
            return false;
        }
        SharePlayerScoreModel that = (PlayerScoreModel) o;
        // Each field is compared null-safe: two nulls count as equal, and one null never equals a
        // value.
        if (getPlayerScoreData() != null ? !getPlayerScoreData().equals(that.getPlayerScoreData()) : that.getPlayerScoreData() != null) {
            return false;
        }
        if (getActivityScoreData() != null ? !getActivityScoreData().equals(that.getActivityScoreData()) : that.getActivityScoreData() != null) {
            return false;
        }
        if (getBenchmarkResult() != null ? !getBenchmarkResult().equals(that.getBenchmarkResult()) : that.getBenchmarkResult() != null) {
            return false;
        }
        // Covers the same three fields that hashCode mixes in. Keep both methods in step.
        return true;
    }

    @Override
    public PlayerScoreModel setBenchmarkResult(SharePlayerScore benchmarkResult) {
        onMutation();
        // Stored through the parent's update method, which getBenchmarkResult reads back.
        super.updateBenchmarkResult(benchmarkResult);
        return this;
    }

    @Override
    protected SharePlayerScoreModel.Holder createNewHolder(ViewParent parent) {
        return new SharePlayerScoreModel.Holder();
    }

    @Override
    public void handlePostBind(SharePlayerScoreModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public int hashCode() {
        // Same fields and order as equals. A null field adds 0, and int overflow just wraps.
        return ((super.hashCode() * 28629151 + (getPlayerScoreData() != null ? getPlayerScoreData().hashCode() : 0)) * 31
                + (getActivityScoreData() != null ? getActivityScoreData().hashCode() : 0)) * 31
                + (getBenchmarkResult() != null ? getBenchmarkResult().hashCode() : 0);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, SharePlayerScoreModel.Holder holder, int position) {
        // Fails if the model changed between being added and being bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public PlayerScoreModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public PlayerScoreModel setIds(Number... id) {
        // All the numbers together form one model id, so rows in the same list need different
        // sets.
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Registers the model for Epoxy's debug checks against later changes.
        addWithDebugValidation(controller);
    }

    @Override
    public PlayerScoreModel setPlayerScoreData(ShareToSmModel playerScoreData) {
        onMutation();
        // Stored through the parent's update method, which getPlayerScoreData reads back.
        super.updatePlayerScoreData(playerScoreData);
        return this;
    }

    @Override
    public void unbind(SharePlayerScoreModel.Holder holder) {
        super.unbind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return 2131558828;
    }

    @Override
    public String toString() {
        return "PlayersScoreSmModel_{playerScoreData=" + getPlayerScoreData() + ", activityScoreData=" + getActivityScoreData()
                + ", benchmarkResult=" + getBenchmarkResult() + "}" + super.toString();
    }
}
