/*
 * Concrete Epoxy model for the divider row; it inflates item_divider and carries no data of its
 * own beyond the base model. Epoxy creates its empty holder, records the model's state when the
 * model is added to a controller, and checks before and after each bind that this state has not
 * changed. The id setters return this model for chaining.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for the blue line.
 */
public class DividerModel extends BlueLineSmModelBase
        implements GeneratedModel<BlueLineSmModelBase.BlueLineSmModelHolder>, BlueLineSmModelBuilder {

    @Override
    protected BlueLineSmModelBase.BlueLineSmModelHolder createNewHolder(ViewParent parent) {
        return new BlueLineSmModelBase.BlueLineSmModelHolder();
    }

    @Override
    public void handlePostBind(BlueLineSmModelBase.BlueLineSmModelHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, BlueLineSmModelBase.BlueLineSmModelHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public DividerModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Epoxy folds the given numbers into one long id, so equal lists of numbers give the same id.
     */
    @Override
    public DividerModel setIds(Number... id) {
        super.id(id);
        return this;
    }

    @Override
    public void unbind(BlueLineSmModelBase.BlueLineSmModelHolder holder) {
        super.unbind(holder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // A model of another class is never equal, even when its base state is the same.
        if (!(o instanceof DividerModel)) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // With no fields of its own, the hash only scales the base model's hash, which keeps it
        // consistent with equals.
        return super.hashCode() * 923521;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_divider;
    }

    @Override
    public String toString() {
        return "BlueLineSmModel_{}" + super.toString();
    }
}
