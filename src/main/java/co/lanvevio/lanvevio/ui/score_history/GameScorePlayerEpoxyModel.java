/*
 * Epoxy model for one player's score stats on top of ScoreStatsModel. A chain of
 * GameScorePlayerModelBuilder setters fills it, and it is then added to a controller. The ten
 * counts and times are stored through the base update methods, while the three show flags are
 * written straight to fields. addTo registers the model for Epoxy's debug checks, and
 * handlePreBind and handlePostBind compare the hashCode recorded then with the current one. Every
 * value must therefore be set before addTo. Each view gets a new GameScorePlayerHolder and a fixed
 * layout value.
 */
package co.lanvevio.lanvevio.ui.score_history;

import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyViewHolder;

/**
 * Per-player score stats model. All thirteen values, counts and show flags alike, go into equals,
 * hashCode and toString, and each setter calls onMutation first.
 */
public class GameScorePlayerEpoxyModel extends ScoreStatsModel implements GeneratedModel, GameScorePlayerModelBuilder {
    @Override
    public GameScorePlayerEpoxyModel setReps(int reps) {
        onMutation();
        // Counts go through the base update method; the flag setters below assign fields directly
        // instead.
        super.updateReps(reps);
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel setShowAverageRepTime(boolean showAverageRepTime) {
        onMutation();
        // Written straight to the field, but it still feeds equals and hashCode, so it too must be
        // set before addTo.
        this.showAverageRepTime = showAverageRepTime;
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel setShowMissHits(boolean showMissHits) {
        onMutation();
        this.showMissHits = showMissHits;
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel setShowReactionTime(boolean showReactionTime) {
        onMutation();
        this.showReactionTime = showReactionTime;
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel setStrikeOuts(int strikeOuts) {
        onMutation();
        super.updateStrikeOuts(strikeOuts);
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel setStrikes(int strikes) {
        onMutation();
        super.updateStrikes(strikes);
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel setTimeoutMisses(int timeoutMisses) {
        onMutation();
        super.updateTimeoutMisses(timeoutMisses);
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel setTotalHits(int totalHits) {
        onMutation();
        super.updateTotalHits(totalHits);
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel setTotalLightsOut(int totalLightsOut) {
        onMutation();
        super.updateTotalLightsOut(totalLightsOut);
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel setTotalReps(int totalReps) {
        onMutation();
        super.updateTotalReps(totalReps);
        return this;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        // Bridge for the untyped hook; the cast throws ClassCastException for a holder of another
        // type.
        handlePreBind(viewHolder, (GameScorePlayerHolder) holder, position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GameScorePlayerEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        GameScorePlayerEpoxyModel that = (GameScorePlayerEpoxyModel) o;
        // Ints and flags are compared with ==, in the same order as in hashCode and toString. The
        // first mismatch returns false.
        if (getLightsOut() != that.getLightsOut()) {
            return false;
        }
        if (getTotalLightsOut() != that.getTotalLightsOut()) {
            return false;
        }
        if (getTotalHits() != that.getTotalHits()) {
            return false;
        }
        if (showReactionTime != that.showReactionTime) {
            return false;
        }
        if (getAverageReactionTimeMs() != that.getAverageReactionTimeMs()) {
            return false;
        }
        if (showMissHits != that.showMissHits) {
            return false;
        }
        if (getTimeoutMisses() != that.getTimeoutMisses()) {
            return false;
        }
        if (showAverageRepTime != that.showAverageRepTime) {
            return false;
        }
        if (getAverageRepTimeMs() != that.getAverageRepTimeMs()) {
            return false;
        }
        if (getReps() != that.getReps()) {
            return false;
        }
        if (getTotalReps() != that.getTotalReps()) {
            return false;
        }
        if (getStrikes() != that.getStrikes()) {
            return false;
        }
        // The last field decides the result directly.
        return getStrikeOuts() == that.getStrikeOuts();
    }

    @Override
    public int hashCode() {
        // Each field folds in as h * 31 + value, with booleans as 1 or 0, in the same order as
        // equals, and int arithmetic wraps on overflow. Example with super.hashCode() 0, strikes
        // 1, strikeOuts 2 and everything else 0 or false: 1 * 31 + 2 = 33.
        return ((((((((((((super.hashCode() * 28629151 + getLightsOut()) * 31 + getTotalLightsOut()) * 31
                + getTotalHits()) * 31 + (showReactionTime ? 1 : 0)) * 31 + getAverageReactionTimeMs())
                * 31 + (showMissHits ? 1 : 0)) * 31 + getTimeoutMisses()) * 31 + (showAverageRepTime ? 1 : 0)) * 31
                + getAverageRepTimeMs()) * 31 + getReps()) * 31 + getTotalReps()) * 31 + getStrikes())
                * 31 + getStrikeOuts();
    }

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        // Registers the model so the bind hooks have a recorded hashCode to compare with.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return 2131558666;
    }

    @Override
    public void unbind(GameScorePlayerHolder holder) {
        super.unbind(holder);
    }

    @Override
    public GameScorePlayerEpoxyModel setAverageReactionTimeMs(int averageReactionTimeMs) {
        onMutation();
        // Takes whole milliseconds as an int, so a fractional time cannot be passed.
        super.updateAverageReactionTimeMs(averageReactionTimeMs);
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel setAverageRepTimeMs(int averageRepTimeMs) {
        onMutation();
        super.updateAverageRepTimeMs(averageRepTimeMs);
        return this;
    }

    @Override
    public String toString() {
        return "GameScorePlayerModel_{lightsOut=" + getLightsOut() + ", totalLightsOut=" + getTotalLightsOut()
                + ", totalHits=" + getTotalHits() + ", showReactionTime=" + showReactionTime
                + ", averageReactionTimeMs=" + getAverageReactionTimeMs() + ", showMissHits=" + showMissHits
                + ", timeoutMisses=" + getTimeoutMisses() + ", showAverageRepTime=" + showAverageRepTime
                + ", averageRepTimeMs=" + getAverageRepTimeMs() + ", reps=" + getReps() + ", totalReps="
                + getTotalReps() + ", strikes=" + getStrikes() + ", strikeOuts=" + getStrikeOuts() + "}"
                + super.toString();
    }

    @Override
    protected GameScorePlayerHolder createNewHolder(ViewParent parent) {
        return new GameScorePlayerHolder();
    }

    public void handlePostBind(GameScorePlayerHolder holder, int position) {
        // Repeats the hashCode check after binding, which catches changes made while bind ran.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder viewHolder, GameScorePlayerHolder holder, int position) {
        // Fails under Epoxy debug validation when the hashCode differs from the one recorded in
        // addTo, which means some of the thirteen values changed after the model was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public GameScorePlayerEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public GameScorePlayerEpoxyModel withValues(Number... ids) {
        // Passes the ids to id and returns this model so calls can be chained.
        super.id(ids);
        return this;
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        // Bridge for the untyped hook; the cast throws ClassCastException for a holder of another
        // type.
        handlePostBind((GameScorePlayerHolder) holder, position);
    }

    @Override
    public GameScorePlayerEpoxyModel setLightsOut(int lightsOut) {
        // lightsOut is the first field after super in equals and hashCode.
        onMutation();
        super.updateLightsOut(lightsOut);
        return this;
    }
}
