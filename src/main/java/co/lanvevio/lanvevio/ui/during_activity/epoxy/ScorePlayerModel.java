/*
 * Binds a ReactionStatsHolder from fifteen values held in ReactionResultModel: light counts, hit
 * counts, reaction and rep timings, rep counts, an ActivityLengthType and several show flags. Each
 * setter calls onMutation and then the parent's update method, and returns this so that calls
 * chain. After addTo records the model with debug validation, the pre- and post-bind hooks check
 * its hash again. This is why all fifteen values appear in equals and in hashCode.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import activity.ActivityLengthType;

public class ScorePlayerModel extends ReactionResultModel implements GeneratedModel<ReactionStatsHolder>, ScorePlayerModelBuilder {

    @Override
    protected ReactionStatsHolder createNewHolder(ViewParent parent) {
        return new ReactionStatsHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Layout resource id that Epoxy inflates when no other layout is set.
        return 2131558825;
    }

    @Override
    public void unbind(ReactionStatsHolder holder) {
        super.unbind(holder);
    }

    @Override
    public ScorePlayerModel setActivityLengthType(ActivityLengthType activityLengthType) {
        // onMutation is called before the parent's update, so a change to a model that is already
        // added is flagged before any state changes.
        onMutation();
        super.updateActivityLengthType(activityLengthType);
        return this;
    }

    @Override
    public ScorePlayerModel setAverageReactionTimeMs(int averageReactionTimeMs) {
        onMutation();
        super.updateAverageReactionTimeMs(averageReactionTimeMs);
        return this;
    }

    @Override
    public ScorePlayerModel setAverageRepTimeMs(int averageRepTimeMs) {
        onMutation();
        super.updateAverageRepTimeMs(averageRepTimeMs);
        return this;
    }

    @Override
    public void handlePostBind(ReactionStatsHolder holder, int position) {
        // Reports this message if binding altered any of the fifteen hashed values.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, ReactionStatsHolder holder, int position) {
        // Catches a setter called after addTo but before the bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ScorePlayerModel setHits(int hits) {
        onMutation();
        super.updateHits(hits);
        return this;
    }

    @Override
    public ScorePlayerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ScorePlayerModel setIds(Number... ids) {
        // Epoxy combines several numbers into a single model id.
        super.id(ids);
        return this;
    }

    @Override
    public ScorePlayerModel setShowReps(boolean showReps) {
        onMutation();
        // Show flags are stored apart from their values, and equals compares the two separately,
        // so toggling only the flag still counts as a change.
        super.updateShowReps(showReps);
        return this;
    }

    @Override
    public ScorePlayerModel setShowTitleGraph(boolean showTitleGraph) {
        onMutation();
        super.updateShowTitleGraph(showTitleGraph);
        return this;
    }

    @Override
    public ScorePlayerModel setLightsOut(int lightsOut) {
        onMutation();
        super.updateLightsOut(lightsOut);
        // Stored as given; no check against totalLightsOut is made here.
        return this;
    }

    @Override
    public ScorePlayerModel setReps(int reps) {
        onMutation();
        super.updateReps(reps);
        return this;
    }

    @Override
    public ScorePlayerModel setShowAverageRepTime(boolean showAverageRepTime) {
        onMutation();
        super.updateShowAverageRepTime(showAverageRepTime);
        return this;
    }

    @Override
    public ScorePlayerModel setShowMissHits(boolean showMissHits) {
        onMutation();
        super.updateShowMissHits(showMissHits);
        return this;
    }

    @Override
    public ScorePlayerModel setShowReactionTime(boolean showReactionTime) {
        onMutation();
        super.updateShowReactionTime(showReactionTime);
        return this;
    }

    @Override
    public ScorePlayerModel setTimeoutMisses(int timeoutMisses) {
        onMutation();
        super.updateTimeoutMisses(timeoutMisses);
        return this;
    }

    @Override
    public ScorePlayerModel setTotalHits(int totalHits) {
        onMutation();
        super.updateTotalHits(totalHits);
        return this;
    }

    @Override
    public ScorePlayerModel setTotalLightsOut(int totalLightsOut) {
        onMutation();
        super.updateTotalLightsOut(totalLightsOut);
        return this;
    }

    @Override
    public ScorePlayerModel setTotalReps(int totalReps) {
        onMutation();
        super.updateTotalReps(totalReps);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ScorePlayerModel)) {
            return false;
        }
        // The parent's equality check comes first, then the fifteen fields in the order toString
        // prints them; the first difference returns false.
        if (!super.equals(o)) {
            return false;
        }
        ScorePlayerModel that = (ScorePlayerModel) o;
        if (getLightsOut() != that.getLightsOut()) {
            return false;
        }
        if (getTotalLightsOut() != that.getTotalLightsOut()) {
            return false;
        }
        if (getHits() != that.getHits()) {
            return false;
        }
        if (getTotalHits() != that.getTotalHits()) {
            return false;
        }
        if (getShowReactionTime() != that.getShowReactionTime()) {
            return false;
        }
        if (getAverageReactionTimeMs() != that.getAverageReactionTimeMs()) {
            return false;
        }
        if (getShowMissHits() != that.getShowMissHits()) {
            return false;
        }
        if (getTimeoutMisses() != that.getTimeoutMisses()) {
            return false;
        }
        if (getAverageRepTimeMs() != that.getAverageRepTimeMs()) {
            return false;
        }
        if (getShowAverageRepTime() != that.getShowAverageRepTime()) {
            return false;
        }
        if (isShowReps() != that.isShowReps()) {
            return false;
        }
        if (getReps() != that.getReps()) {
            return false;
        }
        if (getTotalReps() != that.getTotalReps()) {
            return false;
        }
        if (isShowTitleGraph() != that.isShowTitleGraph()) {
            return false;
        }
        // The length type is compared with equals, null-safely, so two nulls count as equal.
        if (getActivityLengthType() != null ? !getActivityLengthType().equals(that.getActivityLengthType()) : that.getActivityLengthType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Booleans fold in as 1 or 0 and ints as their raw value, and each step multiplies the
        // running total by 31. Example: flipping showReactionTime from false to true adds 1 at
        // that step. That 1 is then multiplied by 31 ten more times, and 31 is an odd factor, so
        // the final int still differs and debug validation notices.
        return ((((((((((((((super.hashCode() * 28629151 + getLightsOut()) * 31 + getTotalLightsOut()) * 31 + getHits())
                * 31 + getTotalHits()) * 31 + (getShowReactionTime() ? 1 : 0)) * 31 + getAverageReactionTimeMs()) * 31
                + (getShowMissHits() ? 1 : 0)) * 31 + getTimeoutMisses()) * 31 + getAverageRepTimeMs()) * 31
                + (getShowAverageRepTime() ? 1 : 0)) * 31 + (isShowReps() ? 1 : 0)) * 31 + getReps()) * 31
                + getTotalReps()) * 31 + (isShowTitleGraph() ? 1 : 0)) * 31
                + (getActivityLengthType() != null ? getActivityLengthType().hashCode() : 0);
    }

    @Override
    public boolean isShowReps() {
        return super.isShowReps();
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Adds the model and records its hash for the bind-time checks.
        addWithDebugValidation(controller);
    }

    @Override
    public boolean isShowTitleGraph() {
        return super.isShowTitleGraph();
    }

    @Override
    public String toString() {
        // Prints all fifteen values, then the parent's string.
        return "ScorePlayerModel_{lightsOut=" + getLightsOut() + ", totalLightsOut=" + getTotalLightsOut() + ", hits="
                + getHits() + ", totalHits=" + getTotalHits() + ", showReactionTime=" + getShowReactionTime()
                + ", averageReactionTimeMs=" + getAverageReactionTimeMs() + ", showMissHits=" + getShowMissHits()
                + ", timeoutMisses=" + getTimeoutMisses() + ", averageRepTimeMs=" + getAverageRepTimeMs()
                + ", showAverageRepTime=" + getShowAverageRepTime() + ", isShowReps=" + isShowReps() + ", reps="
                + getReps() + ", totalReps=" + getTotalReps() + ", isShowTitleGraph=" + isShowTitleGraph()
                + ", activityLengthType=" + getActivityLengthType() + "}" + super.toString();
    }

}
