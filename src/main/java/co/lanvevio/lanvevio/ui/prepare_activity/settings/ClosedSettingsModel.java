/*
 * Builds an Epoxy row for a settings group with a title, a closed flag and a list of child items
 * kept in SettingsGroupModel. Setters call onMutation() before writing; addTo stores the hashCode
 * that handlePreBind and handlePostBind recheck, so the title, the flag and the whole list feed
 * equals and hashCode. Unbinding passes through bindViewHolder to SettingsGroupModel.unbind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

public class ClosedSettingsModel extends SettingsGroupModel implements GeneratedModel, ClosedSettingsModelBuilder {
    public void handleChangedDuringBind(SettingsGroupHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handleChangedBeforeBind(EpoxyViewHolder viewHolder, SettingsGroupHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ClosedSettingsModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Records the hashCode after super.addTo, so all setters called before this point are
        // included.
        addWithDebugValidation(epoxyController);
    }

    // layout resource of this row
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_closed_settings;
    }

    @Override
    public ClosedSettingsModel setIds(Number... idArray) {
        // Epoxy folds the numbers into a single long id for this row.
        super.id(idArray);
        return this;
    }

    @Override
    protected SettingsGroupHolder createNewHolder(ViewParent parent) {
        return new SettingsGroupHolder();
    }

    @Override
    public ClosedSettingsModel setTest(boolean value) {
        onMutation();
        // setTest writes the inherited isClosed field directly, and onMutation() still runs first.
        isClosed = value;
        return this;
    }

    @Override
    public ClosedSettingsModel setItems(List children) {
        onMutation();
        // The raw List is stored with setChildren and read back through getChildren in equals,
        // hashCode and toString.
        super.setChildren(children);
        return this;
    }

    @Override
    public ClosedSettingsModel setTitle(String title) {
        onMutation();
        // Writes the inherited title field directly rather than through a setter.
        super.title = title;
        return this;
    }

    public void bindViewHolder(SettingsGroupHolder holder) {
        // Only forwards to SettingsGroupModel.unbind; unbind below is its caller.
        super.unbind(holder);
    }

    @Override
    public String toString() {
        // isTest= prints the isClosed field.
        return "ClosedSettingsModel_{title=" + getTitle() + ", isTest=" + isClosed + ", items=" + getChildren() + "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClosedSettingsModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ClosedSettingsModel that = (ClosedSettingsModel) o;
        if (getTitle() != null) {
            if (!getTitle().equals(that.getTitle())) {
                return false;
            }
        } else if (that.getTitle() != null) {
            return false;
        }
        if (this.isClosed != that.isClosed) {
            return false;
        }
        if (getChildren() != null) {
            // List.equals compares element by element in order, so the children's own equals
            // decide the result, and [a, b] differs from [b, a].
            return getChildren().equals(that.getChildren());
        }
        if (that.getChildren() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For example, a null title, isClosed true and a null list give ((super.hashCode() *
        // 28629151) * 31 + 1) * 31, in wrapping int arithmetic.
        return (((((result * 28629151) + (getTitle() != null ? getTitle().hashCode() : 0)) * 31) + (this.isClosed ? 1 : 0)) * 31) + (getChildren() != null ? getChildren().hashCode() : 0);
    }

    @Override
    public void unbind(SettingsGroupHolder object) {
        bindViewHolder(object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object object, int position) {
        // The cast assumes the SettingsGroupHolder that createNewHolder produced.
        handleChangedBeforeBind(viewHolder, (SettingsGroupHolder) object, position);
    }

    @Override
    public void handlePostBind(Object object, int position) {
        handleChangedDuringBind((SettingsGroupHolder) object, position);
    }
}
