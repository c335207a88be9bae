/*
 * Builds an Epoxy row on top of BackgroundRowModel whose only own state is the selected flag,
 * written by setTest. id(long) delegates to setId, and addTo stores the hashCode that
 * handlePreBind and handlePostBind recheck. Unbinding passes through bindViewHolder to
 * BackgroundRowModel.unbind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class DarkCornerModel extends BackgroundRowModel implements GeneratedModel, DarkCornerModelBuilder {
    public void handleChangedDuringBind(BackgroundRowHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handleChangedBeforeBind(EpoxyViewHolder viewHolder, BackgroundRowHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public DarkCornerModel setId(long value) {
        // Like the other id setters here, this does not call onMutation().
        super.id(value);
        return this;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Records the hashCode after super.addTo, so it covers the flag as set so far.
        addWithDebugValidation(epoxyController);
    }

    // layout resource of this row
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_dark_corner;
    }

    @Override
    public DarkCornerModel setTest(boolean value) {
        onMutation();
        // Stored in the inherited selected field, the only field that equals and hashCode add
        // beyond the superclass.
        this.selected = value;
        return this;
    }

    @Override
    protected BackgroundRowHolder createNewHolder(ViewParent parent) {
        return new BackgroundRowHolder();
    }

    public void bindViewHolder(BackgroundRowHolder holder) {
        // Only forwards to BackgroundRowModel.unbind; unbind below is its caller.
        super.unbind(holder);
    }

    @Override
    public EpoxyModel id(long id) {
        // Returns the result of setId typed as EpoxyModel, so a chain that continues after id()
        // sees only EpoxyModel methods.
        return setId(id);
    }

    @Override
    public String toString() {
        return "DarkCornerModel_{isTest=" + this.selected + "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DarkCornerModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        DarkCornerModel that = (DarkCornerModel) o;
        if (this.selected != that.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, with super.hashCode() equal to 2, selected false gives 57258302 and true
        // gives 57258303.
        return (super.hashCode() * 28629151) + (this.selected ? 1 : 0);
    }

    @Override
    public void unbind(BackgroundRowHolder object) {
        bindViewHolder(object);
    }

    @Override
    public void handlePostBind(Object object, int position) {
        handleChangedDuringBind((BackgroundRowHolder) object, position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object object, int position) {
        // The cast assumes the BackgroundRowHolder that createNewHolder produced.
        handleChangedBeforeBind(viewHolder, (BackgroundRowHolder) object, position);
    }
}
