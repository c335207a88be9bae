/*
 * Builds one Epoxy step row from a pod index, an AvatarStrokeStyle color and three flags held in
 * PodItemModel. Each content setter from ClosedSettingsInnerStepModelBuilder calls onMutation()
 * and then writes; addTo stores the hashCode that handlePreBind and handlePostBind recheck, so all
 * five values feed equals and hashCode. Unbinding goes from unbind to bindViewHolder and then to
 * PodItemModel.unbind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import avatar.AvatarStrokeStyle;

public class ClosedSettingsInnerStepModel extends PodItemModel implements GeneratedModel, ClosedSettingsInnerStepModelBuilder {
    public void handleChangedDuringBind(PodItemHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handleChangedBeforeBind(EpoxyViewHolder viewHolder, PodItemHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ClosedSettingsInnerStepModel setColor(AvatarStrokeStyle color) {
        onMutation();
        // The color is kept with setPodColor and compared null-safely in equals.
        super.setPodColor(color);
        return this;
    }

    @Override
    public ClosedSettingsInnerStepModel setFirst(boolean isFirst) {
        onMutation();
        // isFirst lands in the inherited selectable field.
        this.selectable = isFirst;
        return this;
    }

    @Override
    public ClosedSettingsInnerStepModel setLast(boolean isLast) {
        onMutation();
        // isLast lands in the inherited checked field.
        this.checked = isLast;
        return this;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Records the hashCode after super.addTo, so it reflects all setters already called.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public ClosedSettingsInnerStepModel setWhichPod(int value) {
        onMutation();
        super.setPodIndex(value);
        return this;
    }

    @Override
    public ClosedSettingsInnerStepModel id(long id) {
        super.id(id);
        return this;
    }

    // layout resource of this row
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_closed_settings_inner_step;
    }

    @Override
    public ClosedSettingsInnerStepModel setIds(Number... idArray) {
        // Epoxy folds the numbers into a single long id for this row.
        super.id(idArray);
        return this;
    }

    @Override
    public ClosedSettingsInnerStepModel setTest(boolean value) {
        onMutation();
        // The test flag lands in the inherited numberOnly field.
        this.numberOnly = value;
        return this;
    }

    @Override
    protected PodItemHolder createNewHolder(ViewParent parent) {
        return new PodItemHolder();
    }

    public void bindViewHolder(PodItemHolder holder) {
        // Only forwards to PodItemModel.unbind; unbind below is its caller.
        super.unbind(holder);
    }

    @Override
    public String toString() {
        // Flags print under their builder names: isFirst is selectable, isTest is numberOnly and
        // isLast is checked.
        return "ClosedSettingsInnerStepModel_{whichPod=" + getPodIndex() + ", color=" + getPodColor() + ", isFirst=" + this.selectable + ", isTest=" + this.numberOnly + ", isLast=" + this.checked + "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClosedSettingsInnerStepModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ClosedSettingsInnerStepModel that = (ClosedSettingsInnerStepModel) o;
        // The int index and the three flags compare by value; only the color can be null.
        if (getPodIndex() != that.getPodIndex()) {
            return false;
        }
        if (getPodColor() != null) {
            if (!getPodColor().equals(that.getPodColor())) {
                return false;
            }
        } else if (that.getPodColor() != null) {
            return false;
        }
        if (this.selectable != that.selectable) {
            return false;
        }
        if (this.numberOnly != that.numberOnly) {
            return false;
        }
        if (this.checked != that.checked) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Flags add 1 or 0 at their slot, so with nothing else changed, setLast(true) raises the
        // hash by 1, setTest(true) by 31 and setFirst(true) by 961, all in wrapping int
        // arithmetic.
        return (((((((((result * 28629151) + getPodIndex()) * 31) + (getPodColor() != null ? getPodColor().hashCode() : 0)) * 31) + (this.selectable ? 1 : 0)) * 31) + (this.numberOnly ? 1 : 0)) * 31) + (this.checked ? 1 : 0);
    }

    @Override
    public void unbind(PodItemHolder object) {
        bindViewHolder(object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object object, int position) {
        // The cast assumes the PodItemHolder that createNewHolder produced.
        handleChangedBeforeBind(viewHolder, (PodItemHolder) object, position);
    }

    @Override
    public void handlePostBind(Object object, int position) {
        handleChangedDuringBind((PodItemHolder) object, position);
    }
}
