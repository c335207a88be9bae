/*
 * Binds a PlayerEpoxyHolder from a name, a colour list, step and allSteps counters, a CycleMode
 * and three flags. Values kept in ColorCycleModel are set through its update methods, while
 * isTest, isGroup and isTestOver are assigned directly on fields this class can reach. Every
 * setter calls onMutation first and returns this, so the class serves as its own chainable
 * builder. addTo records the hash and the bind hooks check it again, which is why equals and
 * hashCode cover all nine values.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

public class TitlePlayerModel extends ColorCycleModel implements GeneratedModel<PlayerEpoxyHolder>, TimerModelBuilder {

    @Override
    protected PlayerEpoxyHolder createNewHolder(ViewParent parent) {
        return new PlayerEpoxyHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Layout resource id used when no other layout is chosen.
        return 2131558830;
    }

    @Override
    public void unbind(PlayerEpoxyHolder holder) {
        super.unbind(holder);
    }

    @Override
    public boolean isReplaceRandomWithAllColors() {
        return super.isReplaceRandomWithAllColors();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TitlePlayerModel)) {
            return false;
        }
        // The parent's equality check runs first; then nine values are compared, and the first
        // mismatch returns false.
        if (!super.equals(o)) {
            return false;
        }
        TitlePlayerModel that = (TitlePlayerModel) o;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
            return false;
        }
        // Colours are compared with List.equals, so the same colours in a different order count as
        // a change.
        if (getColors() != null ? !getColors().equals(that.getColors()) : that.getColors() != null) {
            return false;
        }
        if (isReplaceRandomWithAllColors() != that.isReplaceRandomWithAllColors()) {
            return false;
        }
        // Steps are ints compared by value; moving from step 2 to step 3 makes two otherwise equal
        // models unequal.
        if (getAllSteps() != that.getAllSteps()) {
            return false;
        }
        if (getStep() != that.getStep()) {
            return false;
        }
        if (getWinType() != null ? !getWinType().equals(that.getWinType()) : that.getWinType() != null) {
            return false;
        }
        if (isTest != that.isTest) {
            return false;
        }
        if (isGroup != that.isGroup) {
            return false;
        }
        return isTestOver == that.isTestOver;
    }

    @Override
    public int hashCode() {
        // Each value multiplies the running total by 31 before it is added. A null name, null
        // colours or a null win type add 0, and each flag adds 1 or 0.
        return ((((((((super.hashCode() * 28629151 + (getName() != null ? getName().hashCode() : 0)) * 31
                + (getColors() != null ? getColors().hashCode() : 0)) * 31 + (isReplaceRandomWithAllColors() ? 1 : 0)) * 31
                + getAllSteps()) * 31 + getStep()) * 31
                + (getWinType() != null ? getWinType().hashCode() : 0)) * 31 + (isTest ? 1 : 0)) * 31 + (isGroup ? 1 : 0))
                * 31 + (isTestOver ? 1 : 0);
    }

    @Override
    public TitlePlayerModel setAllSteps(int allSteps) {
        onMutation();
        super.updateAllSteps(allSteps);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Adds the model and records its hash for the bind-time checks.
        addWithDebugValidation(controller);
    }

    @Override
    public TitlePlayerModel setColors(List colors) {
        onMutation();
        super.updateColors(colors);
        return this;
    }

    @Override
    public void handlePostBind(PlayerEpoxyHolder holder, int position) {
        // Reports this message if the bind changed any hashed value.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, PlayerEpoxyHolder holder, int position) {
        // Catches a setter called between addTo and the bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public TitlePlayerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TitlePlayerModel setIds(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TitlePlayerModel setGroup(boolean isGroup) {
        onMutation();
        // isGroup is written directly rather than through an update method, yet onMutation still
        // runs first.
        this.isGroup = isGroup;
        return this;
    }

    @Override
    public TitlePlayerModel setReplaceRandomWithAllColors(boolean replaceRandomWithAllColors) {
        onMutation();
        super.updateReplaceRandomWithAllColors(replaceRandomWithAllColors);
        return this;
    }

    @Override
    public TitlePlayerModel setTest(boolean isTest) {
        onMutation();
        this.isTest = isTest;
        return this;
    }

    @Override
    public String toString() {
        // Prints all nine values, then the parent's string.
        return "TitlePlayerModel_{name=" + getName() + ", colors=" + getColors() + ", isReplaceRandomWithAllColors="
                + isReplaceRandomWithAllColors() + ", allSteps=" + getAllSteps() + ", step=" + getStep() + ", winType="
                + getWinType() + ", isTest=" + isTest + ", isGroup=" + isGroup + ", isTestOver=" + isTestOver + "}"
                + super.toString();
    }

    @Override
    public TitlePlayerModel setTestOver(boolean isTestOver) {
        onMutation();
        // Like the other setters that write a field directly, this still triggers onMutation; the
        // flag is part of both equals and hashCode.
        this.isTestOver = isTestOver;
        return this;
    }

    @Override
    public TitlePlayerModel setName(String name) {
        onMutation();
        super.updateName(name);
        return this;
    }

    @Override
    public TitlePlayerModel setStep(int step) {
        onMutation();
        super.updateStep(step);
        return this;
    }

    @Override
    public TitlePlayerModel setWinType(CycleMode winType) {
        onMutation();
        super.updateWinType(winType);
        return this;
    }

}
