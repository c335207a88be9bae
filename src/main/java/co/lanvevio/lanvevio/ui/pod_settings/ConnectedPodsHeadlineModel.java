/*
 * Epoxy row model for the connected-pods section heading, built on ConnectAllModel2. It carries
 * the pod count, the all-lights-on and all-auto-connected flags and a ConnectAllListener for the
 * bulk actions. Setters call onMutation, store through the base and return this for chaining.
 * equals, hashCode and toString cover those four values. Rows inflate item_connected_pods_headline
 * into a new ConnectAllHolder, and the pre- and post-bind hooks check the model against its state
 * when addTo added it.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class ConnectedPodsHeadlineModel extends ConnectAllModel2 implements GeneratedModel {
    @Override
    public void unbind(ConnectAllHolder holder) {
        // Routes Epoxy's unbind through unbindHolder, which only forwards to the base.
        unbindHolder(holder);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        // Narrows Epoxy's Object holder; a holder of another type throws ClassCastException.
        handlePreBind(viewHolder, (ConnectAllHolder) holder, position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConnectedPodsHeadlineModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ConnectedPodsHeadlineModel other = (ConnectedPodsHeadlineModel) o;
        // The count compares as an exact int, so a heading for 2 pods never equals one for 3.
        if (getCount() != other.getCount()) {
            return false;
        }
        if (isAllLightOn() != other.isAllLightOn()) {
            return false;
        }
        if (isAllAutoConnected() != other.isAllAutoConnected()) {
            return false;
        }
        // The listener is compared by presence only
        return (getBulkActionsListener() == null) == (other.getBulkActionsListener() == null);
    }

    @Override
    public boolean isAllAutoConnected() {
        return super.isAllAutoConnected();
    }

    @Override
    public boolean isAllLightOn() {
        return super.isAllLightOn();
    }

    @Override
    public int hashCode() {
        // With base hash 0 and count 2, the running value starts at 2. It then becomes 2 * 31 + 1
        // = 63 if all lights are on, and the same multiply-and-add repeats for the auto-connect
        // flag and the listener.
        return (((super.hashCode() * 28629151 + getCount()) * 31 + (isAllLightOn() ? 1 : 0)) * 31
                + (isAllAutoConnected() ? 1 : 0)) * 31 + (getBulkActionsListener() != null ? 1 : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The base step runs before addWithDebugValidation.
        addWithDebugValidation(controller);
    }

    @Override
    public void unbindHolder(ConnectAllHolder holder) {
        super.unbindHolder(holder);
    }

    /**
     * Only whether a listener is set affects the hash, so rebuilding with a new instance does not
     * rebind the heading.
     */
    public ConnectedPodsHeadlineModel bulkActionsListener(ConnectAllListener listener) {
        onMutation();
        super.setBulkActionsListener(listener);
        return this;
    }

    public ConnectedPodsHeadlineModel count(int count) {
        onMutation();
        super.setCount(count);
        return this;
    }

    @Override
    protected ConnectAllHolder createNewHolder(ViewParent parent) {
        // The parent is not used; every call returns a new holder.
        return new ConnectAllHolder();
    }

    public void handlePostBind(ConnectAllHolder holder, int position) {
        // Reached from handlePostBind after binding.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder viewHolder, ConnectAllHolder holder, int position) {
        // Reached from handlePreBind before binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    protected int getDefaultLayout() {
        // Both the inflated layout and, by Epoxy's default, the view type come from this id.
        return R.layout.item_connected_pods_headline;
    }

    @Override
    public ConnectedPodsHeadlineModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Named like the getter, but it stores through setAllAutoConnected.
     */
    public ConnectedPodsHeadlineModel isAllAutoConnected(boolean isAllAutoConnected) {
        onMutation();
        super.setAllAutoConnected(isAllAutoConnected);
        return this;
    }

    /**
     * Stores through setAllLightOn; the flag is part of equals and hashCode, so toggling it
     * rebinds the heading.
     */
    public ConnectedPodsHeadlineModel isAllLightOn(boolean isAllLightOn) {
        onMutation();
        super.setAllLightOn(isAllLightOn);
        return this;
    }

    @Override
    public String toString() {
        return "ConnectedPodsHeadlineModel_{count=" + getCount() + ", isAllLightOn=" + isAllLightOn()
                + ", isAllAutoConnected=" + isAllAutoConnected() + ", bulkActionsListener="
                + getBulkActionsListener() + "}" + super.toString();
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        // Object-typed hook that Epoxy calls after binding; it forwards to the typed overload.
        handlePostBind((ConnectAllHolder) holder, position);
    }
}
