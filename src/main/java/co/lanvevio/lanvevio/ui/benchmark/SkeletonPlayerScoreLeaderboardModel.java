/*
 * Describes one skeleton leaderboard row for a list: it inflates the
 * skeleton_player_score_leaderboard layout into a new SkeletonHolder each time and adds no fields
 * beyond what BenchmarkSkeletonModel holds. Before and after each bind, the pre- and post-bind
 * hooks run the parent's state check, with a message saying which window the change fell in. addTo
 * adds the model to the controller and then runs debug validation, and the setters return this so
 * calls chain.
 */
package co.lanvevio.lanvevio.ui.benchmark;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class SkeletonPlayerScoreLeaderboardModel
        extends BenchmarkSkeletonModel
        implements GeneratedModel, ScoresModelBuilder {

    @Override
    protected SkeletonHolder createNewHolder(ViewParent viewParent) {
        return new SkeletonHolder();
    }
    /**
     * Called from handlePostBind; the holder is not read, and only the position goes into the
     * check.
     */
    public void warnModelChangedDuringBind(SkeletonHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object object, int position) {
        warnModelChangedBeforeBind(viewHolder, (SkeletonHolder) object, position);
    }
    public void warnModelChangedBeforeBind(EpoxyViewHolder modelHolder, SkeletonHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
    @Override
    public SkeletonPlayerScoreLeaderboardModel id(long j) {
        super.id(j);
        return this;
    }
    @Override
    public SkeletonPlayerScoreLeaderboardModel setScores(Number... numbers) {
        // The numbers only form the model id through the parent's id(Number...) overload; no score
        // field is set.
        super.id(numbers);
        return this;
    }
    @Override
    public void unbind(SkeletonHolder holder) {
        super.unbind(holder);
    }
    /**
     * No fields are added here, so equality is the same class plus equal parent state.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SkeletonPlayerScoreLeaderboardModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Scales the parent hash with no extra fields mixed in, which keeps it consistent with
        // equals; e.g. a parent hash of 2 gives 1847042, and large values wrap in int arithmetic.
        return result * 923521;
    }
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
    @Override
    protected int getDefaultLayout() {
        return R.layout.skeleton_player_score_leaderboard;
    }
    @Override
    public String toString() {
        return "SkeletonPlayerScoreLeaderboardModel_{}" + super.toString();
    }
    @Override
    public void handlePostBind(Object object, int position) {
        warnModelChangedDuringBind((SkeletonHolder) object, position);
    }
}
