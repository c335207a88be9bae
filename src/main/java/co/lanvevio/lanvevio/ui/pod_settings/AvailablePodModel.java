/*
 * Epoxy row model for one available pod: it holds the pod, its name, its auto-connect and
 * connected flags and two toggle listeners, all kept in the PodItemModel base and set through
 * chained setters. Each setter stores its value through the matching base setter and returns this.
 * equals, hashCode and toString cover those six values, so Epoxy's diffing and its debug check for
 * changes after adding see every field. Binding is bracketed by handlePreBind and handlePostBind,
 * which both compare the model to its state when addTo added it. Rows inflate item_available_pod
 * into a new PodItemViewHolder.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import pod.bluetooth.Pod;

public class AvailablePodModel extends PodItemModel implements GeneratedModel {
    @Override
    public void unbind(PodItemViewHolder holder) {
        // Delegates to unbindHolder, which here only forwards to the base, so any cleanup lives in
        // PodItemModel.
        unbindHolder(holder);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        // Epoxy passes the holder as Object; the cast throws ClassCastException if a holder of
        // another type ever reaches this model.
        handlePreBind(viewHolder, (PodItemViewHolder) holder, position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AvailablePodModel)) {
            return false;
        }
        // The base comparison runs first, so models whose base state differs are unequal before
        // any pod field is checked.
        if (!super.equals(o)) {
            return false;
        }
        AvailablePodModel other = (AvailablePodModel) o;
        // Null-safe: two null names are equal, while a null and a non-null name are not.
        if (getName() != null ? !getName().equals(other.getName()) : other.getName() != null) {
            return false;
        }
        if (getPod() != null ? !getPod().equals(other.getPod()) : other.getPod() != null) {
            return false;
        }
        if (getAutoConnect() != other.getAutoConnect()) {
            return false;
        }
        if (getConnected() != other.getConnected()) {
            return false;
        }
        // Listeners are compared by presence only
        if ((getAutoConnectListener() == null) != (other.getAutoConnectListener() == null)) {
            return false;
        }
        return (getConnectListener() == null) == (other.getConnectListener() == null);
    }

    @Override
    public int hashCode() {
        // Each term matches a field that equals checks, in the same order. Listeners add only 1 or
        // 0, so replacing one non-null listener with another leaves the hash unchanged and Epoxy
        // does not rebind the row. Arithmetic wraps on int overflow, which is harmless for a hash.
        return (((((super.hashCode() * 28629151 + (getName() != null ? getName().hashCode() : 0)) * 31
                + (getPod() != null ? getPod().hashCode() : 0)) * 31 + (getAutoConnect() ? 1 : 0)) * 31
                + (getConnected() ? 1 : 0)) * 31
                + (getAutoConnectListener() != null ? 1 : 0)) * 31 + (getConnectListener() != null ? 1 : 0);
    }

    @Override
    public void unbindHolder(PodItemViewHolder holder) {
        super.unbindHolder(holder);
    }

    /**
     * Returns this so that calls can be chained before addTo.
     */
    public AvailablePodModel autoConnect(boolean autoConnect) {
        // Like every setter here, onMutation runs before the value is stored.
        onMutation();
        super.setAutoConnect(autoConnect);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The base step runs before addWithDebugValidation.
        addWithDebugValidation(controller);
    }

    public AvailablePodModel autoConnectListener(CompoundButton.OnCheckedChangeListener listener) {
        onMutation();
        super.setAutoConnectListener(listener);
        return this;
    }

    public AvailablePodModel connectListener(CompoundButton.OnCheckedChangeListener listener) {
        onMutation();
        super.setConnectListener(listener);
        return this;
    }

    public AvailablePodModel connected(boolean connected) {
        onMutation();
        super.setConnected(connected);
        return this;
    }

    @Override
    protected PodItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used; each call yields a fresh holder.
        return new PodItemViewHolder();
    }

    public void handlePostBind(PodItemViewHolder holder, int position) {
        // Reached from handlePostBind after binding; the position is passed on to the check.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder viewHolder, PodItemViewHolder holder, int position) {
        // Reached from handlePreBind before binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    protected int getDefaultLayout() {
        // Besides naming the inflated layout, this id also serves as the row's view type under
        // Epoxy's default.
        return R.layout.item_available_pod;
    }

    @Override
    public AvailablePodModel id(long id) {
        // Overridden only to narrow the return type for chaining; the base handles the id itself.
        super.id(id);
        return this;
    }

    public AvailablePodModel name(String name) {
        onMutation();
        super.setName(name);
        return this;
    }

    public AvailablePodModel pod(Pod pod) {
        onMutation();
        super.setPod(pod);
        return this;
    }

    @Override
    public String toString() {
        // The base string is appended after the closing brace, so the pod fields print first.
        return "AvailablePodModel_{name=" + getName() + ", pod=" + getPod() + ", autoConnect=" + getAutoConnect()
                + ", connected=" + getConnected() + ", autoConnectListener=" + getAutoConnectListener()
                + ", connectListener=" + getConnectListener() + "}" + super.toString();
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        // Object-typed hook that Epoxy calls after binding; the cast must match the holder made by
        // createNewHolder.
        handlePostBind((PodItemViewHolder) holder, position);
    }
}
