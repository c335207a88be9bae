/*
 * Epoxy model for the item_title_player_game_score layout, whose state (strikes, strike-outs,
 * name, colors, a replace-random flag, step counts and a CycleMode win type) is stored in
 * TitlePlayerGameScoreModelBase. Every setter calls onMutation before storing and returns this for
 * chaining. addTo registers the model with debug validation, and the pre- and post-bind hooks then
 * check that its state has not changed since it was added, which is why equals and hashCode cover
 * every stored field. The short builder forms at the end forward to the same setters.
 */
package co.lanvevio.lanvevio.ui.score_history;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

public class TitlePlayerGameScoreModel extends TitlePlayerGameScoreModelBase implements GeneratedModel<TitlePlayerGameScoreModelHolder>, TitlePlayerGameScoreModelBuilder {

    @Override
    public TitlePlayerGameScoreModel setWinType(CycleMode winType) {
        // onMutation runs before the store so Epoxy can catch a change made after the model was
        // added to a controller.
        onMutation();
        super.storeWinType(winType);
        return this;
    }

    @Override
    public boolean isReplaceRandomWithAllColors() {
        return super.isReplaceRandomWithAllColors();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TitlePlayerGameScoreModel)) return false;
        // super.equals compares the base model state, such as the id; the fields below compare
        // primitives by value and name, colors and win type with equals, treating two nulls as
        // equal.
        if (!super.equals(o)) return false;
        TitlePlayerGameScoreModel that = (TitlePlayerGameScoreModel) o;
        if (getStrikes() != that.getStrikes()) {
            return false;
        }
        if (getStrikeOuts() != that.getStrikeOuts()) {
            return false;
        }
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
            return false;
        }
        if (getColors() != null ? !getColors().equals(that.getColors()) : that.getColors() != null) {
            return false;
        }
        if (isReplaceRandomWithAllColors() != that.isReplaceRandomWithAllColors()) {
            return false;
        }
        if (getAllSteps() != that.getAllSteps()) {
            return false;
        }
        if (getStep() != that.getStep()) {
            return false;
        }
        return getWinType() != null ? getWinType().equals(that.getWinType()) : that.getWinType() == null;
    }

    @Override
    public int hashCode() {
        // Each later field folds in as 31 times the result plus its value; with a base hash of 1,
        // strikes 2 and strike-outs 3 this gives 28629151 + 2 = 28629153, then 31 * 28629153 + 3 =
        // 887503746, and a null name, colors or win type adds 0; int overflow wraps without error.
        int result = super.hashCode();
        // 28629151 is 31^5
        result = 28629151 * result + getStrikes();
        result = 31 * result + getStrikeOuts();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getColors() != null ? getColors().hashCode() : 0);
        result = 31 * result + (isReplaceRandomWithAllColors() ? 1 : 0);
        result = 31 * result + getAllSteps();
        result = 31 * result + getStep();
        result = 31 * result + (getWinType() != null ? getWinType().hashCode() : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // With debug validation on, this records the state that handlePreBind and handlePostBind
        // later compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public void bind(TitlePlayerGameScoreModelHolder holder) {
        super.bind(holder);
    }

    @Override
    public TitlePlayerGameScoreModel setStrikes(int strikes) {
        onMutation();
        super.storeStrikes(strikes);
        return this;
    }

    @Override
    public TitlePlayerGameScoreModel setAllSteps(int allSteps) {
        onMutation();
        super.storeAllSteps(allSteps);
        return this;
    }

    @Override
    protected TitlePlayerGameScoreModelHolder createNewHolder(ViewParent parent) {
        // The holder starts empty; Epoxy fills its views from the default layout after creating
        // it.
        return new TitlePlayerGameScoreModelHolder();
    }

    // Layout resource id
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_title_player_game_score;
    }

    @Override
    public void handlePostBind(TitlePlayerGameScoreModelHolder holder, int adapterPosition) {
        // With debug validation on, this throws if bind changed any state covered by hashCode.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", adapterPosition);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder boundModel, TitlePlayerGameScoreModelHolder holder, int adapterPosition) {
        // Catches a setter called between addTo and binding, reporting the adapter position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", adapterPosition);
    }

    @Override
    public TitlePlayerGameScoreModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TitlePlayerGameScoreModel id(Number... ids) {
        // Combines several numbers into one id, for items keyed by more than one value.
        super.id(ids);
        return this;
    }

    @Override
    public String toString() {
        return "TitlePlayerGameScoreModel_{" + "strikes=" + getStrikes() + ", strikeOuts=" + getStrikeOuts() + ", name=" + getName() + ", colors=" + getColors() + ", isReplaceRandomWithAllColors=" + isReplaceRandomWithAllColors() + ", allSteps=" + getAllSteps() + ", step=" + getStep() + ", winType=" + getWinType() + "}" + super.toString();
    }

    @Override
    public TitlePlayerGameScoreModel setReplaceRandomWithAllColors(boolean replaceRandomWithAllColors) {
        onMutation();
        super.storeReplaceRandomWithAllColors(replaceRandomWithAllColors);
        return this;
    }

    @Override
    public TitlePlayerGameScoreModel setName(String name) {
        onMutation();
        super.storeName(name);
        return this;
    }

    @Override
    public TitlePlayerGameScoreModel setStep(int step) {
        onMutation();
        super.storeStep(step);
        return this;
    }

    @Override
    public TitlePlayerGameScoreModel setStrikeOuts(int strikeOuts) {
        onMutation();
        super.storeStrikeOuts(strikeOuts);
        return this;
    }

    @Override
    public TitlePlayerGameScoreModel setColors(List colors) {
        onMutation();
        super.storeColors(colors);
        return this;
    }

    // Builder forms called by StationResultsController (stored FOCUS score), joined to the fields above.
    public TitlePlayerGameScoreModel player(String name) { return setName(name); }
    /**
     * Forwards to the replace-random-with-all-colors flag, although the name differs.
     */
    public TitlePlayerGameScoreModel isTargetEnabled(boolean enabled) { return setReplaceRandomWithAllColors(enabled); }
    public TitlePlayerGameScoreModel colors(List colors) { return setColors(colors); }
    public TitlePlayerGameScoreModel strikes(int strikes) { return setStrikes(strikes); }
    /**
     * counter sets strikeOuts, not strikes.
     */
    public TitlePlayerGameScoreModel counter(int strikeOuts) { return setStrikeOuts(strikeOuts); }
    public TitlePlayerGameScoreModel cycleResult(CycleMode winType) { return setWinType(winType); }
}
