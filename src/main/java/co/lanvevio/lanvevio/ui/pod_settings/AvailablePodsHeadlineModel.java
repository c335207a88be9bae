/*
 * Epoxy row model for the available-pods section heading. It carries the pod count, the
 * all-auto-connected and all-connecting flags, a sort-click listener and a ConnectAllListener for
 * bulk actions, all stored in the ConnectAllModel base. Setters call onMutation before storing and
 * return this for chaining. equals, hashCode and toString cover the same five values, so Epoxy
 * does not rebind the heading when only a listener instance changes. Rows inflate
 * item_available_pods_headline into a fresh ConnectAllViewHolder, and the pre- and post-bind hooks
 * check that the model was not changed after addTo.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class AvailablePodsHeadlineModel extends ConnectAllModel implements GeneratedModel {
    @Override
    public void unbind(ConnectAllViewHolder holder) {
        // Routes Epoxy's unbind through unbindHolder, which only forwards to the base class.
        unbindHolder(holder);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        // Narrows Epoxy's Object holder; a holder of another type throws ClassCastException here.
        handlePreBind(viewHolder, (ConnectAllViewHolder) holder, position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AvailablePodsHeadlineModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        AvailablePodsHeadlineModel other = (AvailablePodsHeadlineModel) o;
        // Counts compare as plain ints, so a heading for 0 pods never equals one for any other
        // count.
        if (getCount() != other.getCount()) {
            return false;
        }
        if (isAllAutoConnected() != other.isAllAutoConnected()) {
            return false;
        }
        if (isAllConnecting() != other.isAllConnecting()) {
            return false;
        }
        // Listeners are compared by presence only
        if ((getSortClickListener() == null) != (other.getSortClickListener() == null)) {
            return false;
        }
        return (getBulkActionsListener() == null) == (other.getBulkActionsListener() == null);
    }

    @Override
    public boolean isAllAutoConnected() {
        return super.isAllAutoConnected();
    }

    @Override
    public boolean isAllConnecting() {
        return super.isAllConnecting();
    }

    @Override
    public int hashCode() {
        // The count enters the hash unchanged. With base hash 0 and count 3, the first term is 0 *
        // 28629151 + 3 = 3. Each later field then multiplies the running value by 31 and adds 1 or
        // 0.
        return ((((super.hashCode() * 28629151 + getCount()) * 31 + (isAllAutoConnected() ? 1 : 0)) * 31
                + (isAllConnecting() ? 1 : 0)) * 31
                + (getSortClickListener() != null ? 1 : 0)) * 31 + (getBulkActionsListener() != null ? 1 : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The base step runs before addWithDebugValidation.
        addWithDebugValidation(controller);
    }

    @Override
    public void unbindHolder(ConnectAllViewHolder holder) {
        super.unbindHolder(holder);
    }

    public AvailablePodsHeadlineModel bulkActionsListener(ConnectAllListener listener) {
        onMutation();
        super.setBulkActionsListener(listener);
        return this;
    }

    /**
     * No range check is done here, so any int, negative ones included, is stored.
     */
    public AvailablePodsHeadlineModel count(int count) {
        onMutation();
        super.setCount(count);
        return this;
    }

    @Override
    protected ConnectAllViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used; every call returns a new holder.
        return new ConnectAllViewHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Both the inflated layout and, by Epoxy's default, the row's view type come from this id.
        return R.layout.item_available_pods_headline;
    }

    public void handlePostBind(ConnectAllViewHolder holder, int position) {
        // Reached from handlePostBind after binding.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder viewHolder, ConnectAllViewHolder holder, int position) {
        // Reached from handlePreBind before binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public AvailablePodsHeadlineModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public String toString() {
        return "AvailablePodsHeadlineModel_{count=" + getCount() + ", isAllAutoConnected=" + isAllAutoConnected()
                + ", isAllConnecting=" + isAllConnecting() + ", sortClickListener=" + getSortClickListener()
                + ", bulkActionsListener=" + getBulkActionsListener() + "}" + super.toString();
    }

    /**
     * Named after the flag rather than with a set prefix, so a chain reads
     * isAllAutoConnected(true); it still stores through setAllAutoConnected.
     */
    public AvailablePodsHeadlineModel isAllAutoConnected(boolean isAllAutoConnected) {
        onMutation();
        super.setAllAutoConnected(isAllAutoConnected);
        return this;
    }

    public AvailablePodsHeadlineModel isAllConnecting(boolean isAllConnecting) {
        onMutation();
        super.setAllConnecting(isAllConnecting);
        return this;
    }

    /**
     * Holds the listener whose showSortOptions requests the sort options; only whether it is set
     * enters equals and hashCode.
     */
    public AvailablePodsHeadlineModel sortClickListener(SortDialogClickListener listener) {
        onMutation();
        super.setSortClickListener(listener);
        return this;
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        // Object-typed hook that Epoxy calls after binding; it forwards to the typed overload that
        // runs the state check.
        handlePostBind((ConnectAllViewHolder) holder, position);
    }
}
