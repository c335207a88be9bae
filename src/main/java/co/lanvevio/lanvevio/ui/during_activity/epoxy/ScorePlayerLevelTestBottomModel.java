/*
 * Holds four string/int pairs (left, center-left, center-right, right) and two missed-hit counts
 * in StrikeIndicatorModel, and binds them through a DualTileHolder. Each setter calls onMutation,
 * then the matching update method on the parent, and returns this so that calls chain. addTo
 * stores the model with debug validation, and handlePreBind and handlePostBind then check its hash
 * again, so a change made after adding, or during bind, is reported with the message passed in.
 * equals, hashCode and toString therefore walk the same ten values in the same order.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class ScorePlayerLevelTestBottomModel extends StrikeIndicatorModel implements GeneratedModel<DualTileHolder>, ScorePlayerLevelTestBottomModelBuilder {

    @Override
    protected DualTileHolder createNewHolder(ViewParent parent) {
        return new DualTileHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Layout resource id used unless a caller picks another layout; the holder from
        // createNewHolder is bound against it.
        return 2131558824;
    }

    @Override
    public void unbind(DualTileHolder holder) {
        super.unbind(holder);
    }

    @Override
    public ScorePlayerLevelTestBottomModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ScorePlayerLevelTestBottomModel setIds(Number... ids) {
        // Combines all the given numbers into one Epoxy id.
        super.id(ids);
        return this;
    }

    @Override
    public ScorePlayerLevelTestBottomModel setLeftLabelRes(int leftLabelRes) {
        // onMutation runs before the parent field changes, so a model already handed to a
        // controller is flagged before any state is altered.
        onMutation();
        super.updateLeftLabelRes(leftLabelRes);
        return this;
    }

    @Override
    public ScorePlayerLevelTestBottomModel setLeftValue(String leftValue) {
        onMutation();
        super.updateLeftValue(leftValue);
        return this;
    }

    @Override
    public ScorePlayerLevelTestBottomModel setRightLabelRes(int rightLabelRes) {
        onMutation();
        super.updateRightLabelRes(rightLabelRes);
        return this;
    }

    @Override
    public ScorePlayerLevelTestBottomModel setRightValue(String rightValue) {
        onMutation();
        super.updateRightValue(rightValue);
        return this;
    }

    @Override
    public ScorePlayerLevelTestBottomModel setTotalMissedHits(int totalMissedHits) {
        onMutation();
        super.updateTotalMissedHits(totalMissedHits);
        return this;
    }

    @Override
    public ScorePlayerLevelTestBottomModel setTotalMissedHitsAllowed(int totalMissedHitsAllowed) {
        onMutation();
        super.updateTotalMissedHitsAllowed(totalMissedHitsAllowed);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ScorePlayerLevelTestBottomModel)) {
            return false;
        }
        // The parent's equality check runs first; only if it passes are the ten fields here
        // compared.
        if (!super.equals(o)) {
            return false;
        }
        // Strings are compared null-safely and label resources as plain ints; the first mismatch
        // returns false.
        StrikeIndicatorModel that = (ScorePlayerLevelTestBottomModel) o;
        if (getCenterRightValue() != null ? !getCenterRightValue().equals(that.getCenterRightValue()) : that.getCenterRightValue() != null) {
            return false;
        }
        if (getCenterRightLabelRes() != that.getCenterRightLabelRes()) {
            return false;
        }
        if (getCenterLeftValue() != null ? !getCenterLeftValue().equals(that.getCenterLeftValue()) : that.getCenterLeftValue() != null) {
            return false;
        }
        if (getCenterLeftLabelRes() != that.getCenterLeftLabelRes()) {
            return false;
        }
        if (getLeftValue() != null ? !getLeftValue().equals(that.getLeftValue()) : that.getLeftValue() != null) {
            return false;
        }
        if (getLeftLabelRes() != that.getLeftLabelRes()) {
            return false;
        }
        if (getRightValue() != null ? !getRightValue().equals(that.getRightValue()) : that.getRightValue() != null) {
            return false;
        }
        if (getRightLabelRes() != that.getRightLabelRes()) {
            return false;
        }
        if (getTotalMissedHitsAllowed() != that.getTotalMissedHitsAllowed()) {
            return false;
        }
        // The missed-hit counts are compared last; a model with 2 of 3 allowed differs from one
        // with 3 of 3.
        return getTotalMissedHits() == that.getTotalMissedHits();
    }

    @Override
    public int hashCode() {
        // Each of the ten values is folded in by multiplying the running total by 31 and then
        // adding the value. Null strings add 0 and int fields add their raw value, so models that
        // are equal get equal hashes, as equals requires. Debug validation relies on this hash
        // changing whenever a bound value changes.
        return (((((((((super.hashCode() * 28629151 + (getCenterRightValue() != null ? getCenterRightValue().hashCode() : 0))
                * 31 + getCenterRightLabelRes()) * 31
                + (getCenterLeftValue() != null ? getCenterLeftValue().hashCode() : 0)) * 31 + getCenterLeftLabelRes())
                * 31 + (getLeftValue() != null ? getLeftValue().hashCode() : 0)) * 31
                + getLeftLabelRes()) * 31 + (getRightValue() != null ? getRightValue().hashCode() : 0)) * 31
                + getRightLabelRes()) * 31 + getTotalMissedHitsAllowed()) * 31 + getTotalMissedHits();
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Registers the model with the controller and records its current hash, so that later
        // validation can detect mutation.
        addWithDebugValidation(controller);
    }

    @Override
    public ScorePlayerLevelTestBottomModel setCenterLeftLabelRes(int centerLeftLabelRes) {
        onMutation();
        super.updateCenterLeftLabelRes(centerLeftLabelRes);
        return this;
    }

    @Override
    public String toString() {
        // Lists every field with its value, then appends the parent's string.
        return "ScorePlayerLevelTestBottomModel_{centerRightValue=" + getCenterRightValue() + ", centerRightLabelRes="
                + getCenterRightLabelRes() + ", centerLeftValue=" + getCenterLeftValue() + ", centerLeftLabelRes="
                + getCenterLeftLabelRes() + ", leftValue=" + getLeftValue() + ", leftLabelRes=" + getLeftLabelRes()
                + ", rightValue=" + getRightValue() + ", rightLabelRes=" + getRightLabelRes()
                + ", totalMissedHitsAllowed=" + getTotalMissedHitsAllowed() + ", totalMissedHits="
                + getTotalMissedHits() + "}" + super.toString();
    }

    @Override
    public ScorePlayerLevelTestBottomModel setCenterLeftValue(String centerLeftValue) {
        onMutation();
        super.updateCenterLeftValue(centerLeftValue);
        return this;
    }

    @Override
    public ScorePlayerLevelTestBottomModel setCenterRightLabelRes(int centerRightLabelRes) {
        onMutation();
        super.updateCenterRightLabelRes(centerRightLabelRes);
        return this;
    }

    @Override
    public ScorePlayerLevelTestBottomModel setCenterRightValue(String centerRightValue) {
        onMutation();
        super.updateCenterRightValue(centerRightValue);
        return this;
    }

    @Override
    public void handlePostBind(DualTileHolder holder, int position) {
        // Fails with this message if the hash differs from the one recorded when the model was
        // added, which means the bind itself changed the model.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, DualTileHolder holder, int position) {
        // The same check before binding catches a setter called between addTo and the bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

}
