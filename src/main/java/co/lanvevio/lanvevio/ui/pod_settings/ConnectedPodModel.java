/*
 * Epoxy row model for one connected pod, built on PodItemModel2. It holds the pod, its name, its
 * battery value and its auto-connect, connected, lights and firmware-update-ready flags, plus
 * toggle, click and touch listeners. Each fluent setter calls onMutation, stores through the base
 * setter and returns this for chaining. equals and hashCode cover all twelve values: four
 * listeners count only by presence, while the empty-area touch listener is compared with its own
 * equals and hashed with its hashCode. So unless that listener overrides equals, passing a new
 * instance on each build makes the model unequal to the previous one, and Epoxy rebinds the row.
 * Rows inflate item_connected_pod into a fresh PodViewHolder.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import pod.bluetooth.Pod;

public class ConnectedPodModel extends PodItemModel2 implements GeneratedModel {
    public ConnectedPodModel connected(boolean connected) {
        onMutation();
        super.setConnected(connected);
        return this;
    }

    @Override
    protected PodViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used; each call returns a new holder.
        return new PodViewHolder();
    }

    /**
     * Only the presence of this listener counts, so swapping it for another non-null one does not
     * mark the row as changed.
     */
    public ConnectedPodModel dfuClickListener(View.OnClickListener listener) {
        onMutation();
        super.setDfuClickListener(listener);
        return this;
    }

    /**
     * Unlike the other listeners, this one takes part in equals and hashCode by value, so the
     * instance passed here decides whether Epoxy sees a change.
     */
    public ConnectedPodModel emptyAreaTouchListener(View.OnTouchListener listener) {
        onMutation();
        super.setEmptyAreaTouchListener(listener);
        return this;
    }

    /**
     * The flag is part of equals and hashCode, so flipping it makes Epoxy rebind the row.
     */
    public ConnectedPodModel fwUpdateReady(boolean fwUpdateReady) {
        onMutation();
        super.setFwUpdateReady(fwUpdateReady);
        return this;
    }

    public void handlePostBind(PodViewHolder holder, int position) {
        // Reached from handlePostBind after binding.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder viewHolder, PodViewHolder holder, int position) {
        // Reached from handlePreBind before binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ConnectedPodModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * The lights flag and lightsListener are set separately; setting one leaves the other as it
     * was.
     */
    public ConnectedPodModel lights(boolean lights) {
        onMutation();
        super.setLights(lights);
        return this;
    }

    public ConnectedPodModel lightsListener(CompoundButton.OnCheckedChangeListener listener) {
        onMutation();
        super.setLightsListener(listener);
        return this;
    }

    public ConnectedPodModel name(String name) {
        onMutation();
        super.setName(name);
        return this;
    }

    /**
     * Pods are compared with their own equals, and a null pod equals only another null pod.
     */
    public ConnectedPodModel pod(Pod pod) {
        onMutation();
        super.setPod(pod);
        return this;
    }

    @Override
    public void unbind(PodViewHolder holder) {
        // Unbinding goes through unbindHolder, which only forwards to PodItemModel2.
        unbindHolder(holder);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        // Narrows Epoxy's Object holder; a holder that is not a PodViewHolder throws
        // ClassCastException.
        handlePreBind(viewHolder, (PodViewHolder) holder, position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConnectedPodModel)) {
            return false;
        }
        // The base comparison runs first; the pod fields below are checked only when it passes.
        if (!super.equals(o)) {
            return false;
        }
        ConnectedPodModel other = (ConnectedPodModel) o;
        if (getName() != null ? !getName().equals(other.getName()) : other.getName() != null) {
            return false;
        }
        // Battery is compared as an exact int, so any change in the stored value makes the models
        // unequal.
        if (getBattery() != other.getBattery()) {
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
        if (getLights() != other.getLights()) {
            return false;
        }
        if (getFwUpdateReady() != other.getFwUpdateReady()) {
            return false;
        }
        // Callback listeners are compared by presence only
        if ((getAutoConnectListener() == null) != (other.getAutoConnectListener() == null)) {
            return false;
        }
        if ((getConnectListener() == null) != (other.getConnectListener() == null)) {
            return false;
        }
        if ((getLightsListener() == null) != (other.getLightsListener() == null)) {
            return false;
        }
        if ((getDfuClickListener() == null) != (other.getDfuClickListener() == null)) {
            return false;
        }
        // The listener's own equals decides here, which for a class that does not override it
        // means the same instance only.
        if (getEmptyAreaTouchListener() != null
                ? !getEmptyAreaTouchListener().equals(other.getEmptyAreaTouchListener())
                : other.getEmptyAreaTouchListener() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Term order mirrors equals. Battery adds its raw int, the flags and four listeners add 1
        // or 0, and the touch listener adds its hashCode. For one step with running value h, the
        // battery step yields h * 31 + battery, so a battery of 80 adds 80.
        return (((((((((((super.hashCode() * 28629151 + (getName() != null ? getName().hashCode() : 0)) * 31
                + getBattery()) * 31 + (getPod() != null ? getPod().hashCode() : 0)) * 31
                + (getAutoConnect() ? 1 : 0)) * 31 + (getConnected() ? 1 : 0)) * 31
                + (getLights() ? 1 : 0)) * 31 + (getFwUpdateReady() ? 1 : 0)) * 31
                + (getAutoConnectListener() != null ? 1 : 0)) * 31 + (getConnectListener() != null ? 1 : 0))
                * 31 + (getLightsListener() != null ? 1 : 0)) * 31 + (getDfuClickListener() == null ? 0 : 1)) * 31
                + (getEmptyAreaTouchListener() != null ? getEmptyAreaTouchListener().hashCode() : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The base step runs before addWithDebugValidation.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        // This layout also supplies the row's view type under Epoxy's default.
        return R.layout.item_connected_pod;
    }

    @Override
    public String toString() {
        // The base string follows the closing brace, after every pod field and listener.
        return "ConnectedPodModel_{name=" + getName() + ", battery=" + getBattery() + ", pod=" + getPod()
                + ", autoConnect=" + getAutoConnect() + ", connected=" + getConnected() + ", lights=" + getLights()
                + ", fwUpdateReady=" + getFwUpdateReady() + ", autoConnectListener=" + getAutoConnectListener()
                + ", connectListener=" + getConnectListener() + ", lightsListener=" + getLightsListener()
                + ", dfuClickListener=" + getDfuClickListener() + ", emptyAreaTouchListener="
                + getEmptyAreaTouchListener() + "}" + super.toString();
    }

    @Override
    public void unbindHolder(PodViewHolder holder) {
        super.unbindHolder(holder);
    }

    public ConnectedPodModel autoConnect(boolean autoConnect) {
        onMutation();
        super.setAutoConnect(autoConnect);
        return this;
    }

    public ConnectedPodModel autoConnectListener(CompoundButton.OnCheckedChangeListener listener) {
        onMutation();
        super.setAutoConnectListener(listener);
        return this;
    }

    /**
     * The value is stored as given; no clamping happens here.
     */
    public ConnectedPodModel battery(int battery) {
        onMutation();
        super.setBattery(battery);
        return this;
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        // Object-typed hook that Epoxy calls after binding; it forwards to the typed overload that
        // runs the state check.
        handlePostBind((PodViewHolder) holder, position);
    }

    public ConnectedPodModel connectListener(CompoundButton.OnCheckedChangeListener listener) {
        onMutation();
        super.setConnectListener(listener);
        return this;
    }
}
