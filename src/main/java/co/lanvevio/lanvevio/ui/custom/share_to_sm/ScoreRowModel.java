/*
 * Epoxy model for a single score row on the share card; it inflates item_score_row. The builder
 * setters write to base fields under different names, so the mapping matters when editing: the
 * score type label goes to setImageRes, the score icon to setLabelRes, the score label to
 * setScoreImageTextRes, the win type to setScoreStyle and the score value to setValueText. The
 * three flags are written directly to showLargeValue, showStrikeOut and isCompetition. The alias
 * setters near the end, apart from setPlayerName, reach the same base setters and fields.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Displays a single player score.
 */
public class ScoreRowModel extends ScoreValueModel
        implements GeneratedModel<ScoreValueModel.ScoreValueHolder>, SinglePlayerScoreSmModelBuilder {

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ScoreRowModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ScoreValueModel that = (ScoreRowModel) o;
        if (getScoreValue() != null ? !getScoreValue().equals(that.getScoreValue()) : that.getScoreValue() != null) {
            return false;
        }
        if (getScoreTypeLabelRes() != that.getScoreTypeLabelRes()) {
            return false;
        }
        if (getScoreLabelRes() != that.getScoreLabelRes()) {
            return false;
        }
        if (getScoreIconRes() != that.getScoreIconRes()) {
            return false;
        }
        if (showLargeValue != that.showLargeValue) {
            return false;
        }
        if (showStrikeOut != that.showStrikeOut) {
            return false;
        }
        if (isCompetition != that.isCompetition) {
            return false;
        }
        // The win type is compared with equals and in a null-safe way.
        if (getWinType() != null ? !getWinType().equals(that.getWinType()) : that.getWinType() != null) {
            return false;
        }
        return true;
    }

    @Override
    protected ScoreValueModel.ScoreValueHolder createNewHolder(ViewParent parent) {
        return new ScoreValueModel.ScoreValueHolder();
    }

    @Override
    public int hashCode() {
        // Each flag adds 1 when true and is then scaled by the 31 factors that follow it: toggling
        // only showStrikeOut moves the hash by 961 and toggling only isCompetition by 31, while
        // the win type's hash is added last without scaling.
        return (((((((super.hashCode() * 28629151 + (getScoreValue() != null ? getScoreValue().hashCode() : 0)) * 31
                + getScoreTypeLabelRes()) * 31 + getScoreLabelRes()) * 31 + getScoreIconRes()) * 31
                + (showLargeValue ? 1 : 0)) * 31 + (showStrikeOut ? 1 : 0)) * 31 + (isCompetition ? 1 : 0)) * 31
                + (getWinType() != null ? getWinType().hashCode() : 0);
    }

    @Override
    public void handlePostBind(ScoreValueModel.ScoreValueHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, ScoreValueModel.ScoreValueHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ScoreRowModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public ScoreRowModel setIds(Number... id) {
        super.id(id);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_score_row;
    }

    @Override
    public void unbind(ScoreValueModel.ScoreValueHolder holder) {
        super.unbind(holder);
    }

    @Override
    public String toString() {
        // isBigDisplay and isStrikeOut print the showLargeValue and showStrikeOut fields.
        return "SinglePlayerScoreSmModel_{scoreValue=" + getScoreValue() + ", scoreTypeLabelRes=" + getScoreTypeLabelRes()
                + ", scoreLabelRes=" + getScoreLabelRes() + ", scoreIconRes=" + getScoreIconRes() + ", isBigDisplay="
                + showLargeValue + ", isStrikeOut=" + showStrikeOut + ", isCompetition=" + isCompetition + ", winType="
                + getWinType() + "}" + super.toString();
    }

    @Override
    public ScoreRowModel setScoreTypeLabelRes(int scoreTypeLabelRes) {
        // The mapping crosses here: the score type label is stored through setImageRes, the same
        // base setter that setIconRes uses.
        onMutation();
        super.setImageRes(scoreTypeLabelRes);
        return this;
    }

    @Override
    public ScoreRowModel setScoreIconRes(int scoreIconRes) {
        // The icon resource goes to the base label setter, which setValueRes also writes.
        onMutation();
        super.setLabelRes(scoreIconRes);
        return this;
    }

    @Override
    public ScoreRowModel setScoreLabelRes(int scoreLabelRes) {
        // The label is stored as the score's image text, the same place setTitleRes writes.
        onMutation();
        super.setScoreImageTextRes(scoreLabelRes);
        return this;
    }

    @Override
    public ScoreRowModel setWinType(CycleMode winType) {
        onMutation();
        super.setScoreStyle(winType);
        return this;
    }

    @Override
    public ScoreRowModel setIsBigDisplay(boolean isDefault) {
        onMutation();
        // The flag field is written directly, and setHeader forwards here.
        showLargeValue = isDefault;
        return this;
    }

    @Override
    public ScoreRowModel setIsStrikeOut(boolean isStrikeOut) {
        onMutation();
        this.showStrikeOut = isStrikeOut;
        return this;
    }

    @Override
    public ScoreRowModel setIsCompetition(boolean isCompetition) {
        onMutation();
        this.isCompetition = isCompetition;
        return this;
    }

    /**
     * Sets the score value to be displayed.
     *
     * @param scoreValue A string representing the score value.
     * @return The builder instance to allow for method chaining.
     */
    @Override
    public ScoreRowModel setScoreValue(String scoreValue) {
        onMutation();
        super.setValueText(scoreValue);
        return this;
    }

    // The row's values under the names the share card's player controller sets them by.
    private String playerName;

    /**
     * This calls the base setter directly, so it runs onMutation itself.
     */
    public ScoreRowModel setIconRes(int iconRes) {
        onMutation();
        setImageRes(iconRes);
        return this;
    }

    public ScoreRowModel setTitleRes(int titleRes) {
        onMutation();
        setScoreImageTextRes(titleRes);
        return this;
    }

    public ScoreRowModel setValueRes(int valueRes) {
        onMutation();
        setLabelRes(valueRes);
        return this;
    }

    /**
     * Forwards to setScoreValue, which already runs onMutation.
     */
    public ScoreRowModel setValue(String value) {
        return setScoreValue(value);
    }

    public ScoreRowModel setHeader(boolean header) {
        return setIsBigDisplay(header);
    }

    /**
     * The repeating flag is stored as isCompetition.
     */
    public ScoreRowModel setRepeating(boolean repeating) {
        return setIsCompetition(repeating);
    }

    /** The player the row belongs to. */
    public ScoreRowModel setPlayerName(String playerName) {
        // playerName is left out of equals, hashCode and toString, so changing only the name does
        // not alter the model's equality or hash.
        onMutation();
        this.playerName = playerName;
        return this;
    }
}
