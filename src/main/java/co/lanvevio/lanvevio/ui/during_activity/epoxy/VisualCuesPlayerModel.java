/*
 * Binds a PlayerResultHolder from a name and a player id, a colour-cue map and a colour list, cue,
 * step and rep counts, a show-reps flag and a CycleMode, all held in PlayerResultModel. Each
 * setter calls onMutation, then the parent's update method, and returns this, so callers chain the
 * setters before adding the model. addTo records the model with debug validation, and the pre- and
 * post-bind hooks check its hash again. For that reason equals and hashCode cover all eleven
 * values.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;
import java.util.Map;

public class VisualCuesPlayerModel extends PlayerResultModel implements GeneratedModel<PlayerResultHolder>, VisualCuesPlayerModelBuilder {

    @Override
    protected PlayerResultHolder createNewHolder(ViewParent parent) {
        return new PlayerResultHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Layout resource id that Epoxy inflates unless another layout is set.
        return 2131558946;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, PlayerResultHolder holder, int position) {
        // Catches a setter called after addTo but before the bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public VisualCuesPlayerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setIds(Number... ids) {
        // Epoxy combines several numbers into a single model id.
        super.id(ids);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setShowReps(boolean isShowReps) {
        onMutation();
        // The flag is stored apart from reps and totalReps; flipping it alone still changes equals
        // and hashCode.
        super.updateShowReps(isShowReps);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setName(String name) {
        onMutation();
        super.updateName(name);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setPlayerId(String playerId) {
        onMutation();
        super.updatePlayerId(playerId);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setReps(int reps) {
        onMutation();
        super.updateReps(reps);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setStep(int step) {
        onMutation();
        super.updateStep(step);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setTotalReps(int totalReps) {
        onMutation();
        super.updateTotalReps(totalReps);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setWinType(CycleMode winType) {
        onMutation();
        super.updateWinType(winType);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VisualCuesPlayerModel)) {
            return false;
        }
        // The parent's equality check comes first; only then are the eleven fields compared.
        if (!super.equals(o)) {
            return false;
        }
        VisualCuesPlayerModel that = (VisualCuesPlayerModel) o;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
            return false;
        }
        // The cue map is compared with Map.equals: the same keys mapped to equal values count as
        // equal, whatever the insertion order.
        if (getColorCuesMap() != null ? !getColorCuesMap().equals(that.getColorCuesMap()) : that.getColorCuesMap() != null) {
            return false;
        }
        if (getColors() != null ? !getColors().equals(that.getColors()) : that.getColors() != null) {
            return false;
        }
        if (getPlayerId() != null ? !getPlayerId().equals(that.getPlayerId()) : that.getPlayerId() != null) {
            return false;
        }
        // Cues, steps and rep counts are compared as plain ints.
        if (getCues() != that.getCues()) {
            return false;
        }
        if (getAllSteps() != that.getAllSteps()) {
            return false;
        }
        if (getStep() != that.getStep()) {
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
        if (getWinType() != null ? !getWinType().equals(that.getWinType()) : that.getWinType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isShowReps() {
        return super.isShowReps();
    }

    @Override
    public int hashCode() {
        // Eleven values are folded in, and each step multiplies the running total by 31. Example:
        // two models that differ only by 1 in reps end up with hashes that differ by 961 (31 *
        // 31), because reps is followed by totalReps and winType.
        return ((((((((((super.hashCode() * 28629151 + (getName() != null ? getName().hashCode() : 0)) * 31
                + (getColorCuesMap() != null ? getColorCuesMap().hashCode() : 0)) * 31
                + (getColors() != null ? getColors().hashCode() : 0)) * 31
                + (getPlayerId() != null ? getPlayerId().hashCode() : 0)) * 31 + getCues()) * 31 + getAllSteps()) * 31
                + getStep()) * 31 + (isShowReps() ? 1 : 0)) * 31 + getReps()) * 31 + getTotalReps()) * 31
                + (getWinType() != null ? getWinType().hashCode() : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Adds the model and records its hash for the bind-time checks.
        addWithDebugValidation(controller);
    }

    @Override
    public void unbind(PlayerResultHolder holder) {
        super.unbind(holder);
    }

    @Override
    public String toString() {
        // Prints all eleven values, then the parent's string.
        return "VisualCuesPlayerModel_{name=" + getName() + ", colorCuesMap=" + getColorCuesMap() + ", colors="
                + getColors() + ", playerId=" + getPlayerId() + ", cues=" + getCues() + ", allSteps=" + getAllSteps()
                + ", step=" + getStep() + ", isShowReps=" + isShowReps() + ", reps=" + getReps() + ", totalReps="
                + getTotalReps() + ", winType=" + getWinType() + "}" + super.toString();
    }

    @Override
    public VisualCuesPlayerModel setAllSteps(int allSteps) {
        onMutation();
        super.updateAllSteps(allSteps);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setColorCuesMap(Map cues) {
        onMutation();
        super.updateColorCuesMap(cues);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setColors(List colors) {
        onMutation();
        super.updateColors(colors);
        return this;
    }

    @Override
    public VisualCuesPlayerModel setCues(int cues) {
        onMutation();
        super.updateCues(cues);
        return this;
    }

    @Override
    public void handlePostBind(PlayerResultHolder holder, int position) {
        // Reports this message if the bind changed any hashed value.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
}
