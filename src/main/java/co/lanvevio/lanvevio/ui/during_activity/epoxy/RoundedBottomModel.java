/*
 * Holds a CycleMode and a test flag on top of WinnerIndicationModel and binds them through a
 * WinnerIndicationHolder. Callers chain setWinType, setTest and setIds before adding the model to
 * a controller, and each setter calls onMutation first so that Epoxy can flag a change made after
 * adding. addTo records the model with debug validation, and the pre- and post-bind hooks compare
 * the current state with that record. That is why equals and hashCode both cover the two fields.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class RoundedBottomModel extends WinnerIndicationModel implements GeneratedModel<WinnerIndicationHolder>, RoundedBottomModelBuilder {

    @Override
    protected WinnerIndicationHolder createNewHolder(ViewParent parent) {
        return new WinnerIndicationHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Layout resource id that Epoxy inflates when the caller sets no other layout.
        return 2131558840;
    }

    @Override
    public void unbind(WinnerIndicationHolder holder) {
        super.unbind(holder);
    }

    @Override
    public void handlePostBind(WinnerIndicationHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, WinnerIndicationHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public RoundedBottomModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public RoundedBottomModel setIds(Number... ids) {
        // Epoxy combines several numbers into one model id, so a row can be keyed on more than one
        // value.
        super.id(ids);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RoundedBottomModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        WinnerIndicationModel that = (RoundedBottomModel) o;
        // Null-safe comparison: two null win types count as equal, and a null and a non-null count
        // as different.
        if (getWinType() != null ? !getWinType().equals(that.getWinType()) : that.getWinType() != null) {
            return false;
        }
        return isTest == that.isTest;
    }

    @Override
    public RoundedBottomModel setTest(boolean isTest) {
        onMutation();
        this.isTest = isTest;
        return this;
    }

    @Override
    public RoundedBottomModel setWinType(CycleMode winType) {
        onMutation();
        super.updateWinType(winType);
        return this;
    }

    @Override
    public int hashCode() {
        // Example: with a parent hash of 2, a null win type and isTest true, the result is
        // (57258302 + 0) * 31 + 1 = 1775007363; larger values simply wrap in int arithmetic.
        return (super.hashCode() * 28629151 + (getWinType() != null ? getWinType().hashCode() : 0)) * 31 + (isTest ? 1 : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "RoundedBottomModel_{winType=" + getWinType() + ", isTest=" + isTest + "}" + super.toString();
    }

}
