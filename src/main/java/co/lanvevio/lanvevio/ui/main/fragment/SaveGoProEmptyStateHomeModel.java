/*
 * Epoxy list model that binds a GoPro header layout, keeping its title, subtitle and two click
 * listeners in the parent GoProHeaderModel. Chainable setters write through the parent's setters.
 * equals and hashCode decide when Epoxy must rebind the row. handlePreBind and handlePostBind
 * check that nothing was changed after the model was added. The model has to be fully set before
 * addTo, because addTo registers it for those checks.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for the GoPro header (listName is drawn as the group title; listKey is kept as the
 * subtitle). Every setter calls onMutation before writing and returns this
 * type, so calls chain without casts.
 */
public class SaveGoProEmptyStateHomeModel extends GoProHeaderModel
        implements GeneratedModel<GoProHeaderModel.Holder>, SaveGoProEmptyStateHomeModelBuilder {

    /**
     * Title and subtitle are compared by value, but the two listeners count only as set or unset,
     * so rebuilding the model with a new listener instance alone does not make Epoxy treat it as
     * changed.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SaveGoProEmptyStateHomeModel)) {
            return false;
        }
        // The parent's equals runs first, so any state it compares must also match before these
        // fields are looked at.
        if (!super.equals(o)) {
            return false;
        }
        SaveGoProEmptyStateHomeModel that = (SaveGoProEmptyStateHomeModel) o;
        if (getGroupTitle() != null ? !getGroupTitle().equals(that.getGroupTitle()) : that.getGroupTitle() != null) {
            return false;
        }
        if (getSubtitle() != null ? !getSubtitle().equals(that.getSubtitle()) : that.getSubtitle() != null) {
            return false;
        }
        if ((getGoProClickListener() == null) != (that.getGoProClickListener() == null)) {
            return false;
        }
        return (getCreateClickListener() == null) == (that.getCreateClickListener() == null);
    }

    @Override
    public void unbind(GoProHeaderModel.Holder holder) {
        super.unbind(holder);
    }

    /**
     * Stores the listener as the create click listener; null is accepted and counts as unset in
     * equals and hashCode.
     */
    @Override
    public SaveGoProEmptyStateHomeModel createListener(View.OnClickListener listener) {
        onMutation();
        super.setCreateClickListener(listener);
        return this;
    }

    @Override
    protected GoProHeaderModel.Holder createNewHolder(ViewParent parent) {
        return new Holder();
    }

    /**
     * Folds in the same fields that equals compares, with listeners as 1 or 0, so equal models
     * hash the same. For example, with super.hashCode() of 0, null title and subtitle and both
     * listeners set, ((0*31+0)*31+1)*31+1 gives 32; larger values wrap on int overflow.
     */
    @Override
    public int hashCode() {
        return (((super.hashCode() * 28629151 + (getGroupTitle() != null ? getGroupTitle().hashCode() : 0)) * 31
                + (getSubtitle() != null ? getSubtitle().hashCode() : 0)) * 31 + (getGoProClickListener() != null ? 1 : 0))
                * 31 + (getCreateClickListener() != null ? 1 : 0);
    }

    /**
     * Stores the listener as the GoPro click listener; only whether it is null affects equality.
     */
    @Override
    public SaveGoProEmptyStateHomeModel goProListener(View.OnClickListener listener) {
        onMutation();
        super.setGoProClickListener(listener);
        return this;
    }

    /**
     * Runs after binding and throws with this message, naming the position, if a setter changed
     * the model during the bind call.
     */
    public void handlePostBind(GoProHeaderModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before binding and throws if the model was changed after addTo but before it was bound.
     */
    public void handlePreBind(EpoxyViewHolder viewHolder, GoProHeaderModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * super.addTo adds the model to the controller first; addWithDebugValidation then registers it
     * for the pre- and post-bind change checks.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Only narrows the return type for chaining; unlike the field setters, it does not call
     * onMutation here.
     */
    @Override
    public SaveGoProEmptyStateHomeModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SaveGoProEmptyStateHomeModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * A null key is allowed; equals treats two null subtitles as equal, and hashCode adds 0 for
     * it.
     */
    @Override
    public SaveGoProEmptyStateHomeModel listKey(String listKey) {
        onMutation();
        super.setSubtitle(listKey);
        return this;
    }

    @Override
    public SaveGoProEmptyStateHomeModel listName(String listName) {
        onMutation();
        super.setGroupTitle(listName);
        return this;
    }

    /**
     * Layout resource Epoxy inflates for this row when no other layout is set.
     */
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_save_go_pro_empty_state_home;
    }

    /**
     * Labels use the builder names listName and listKey while the values come from the parent
     * getters, followed by the parent's own toString.
     */
    @Override
    public String toString() {
        return "SaveGoProEmptyStateHomeModel_{listName=" + getGroupTitle() + ", listKey=" + getSubtitle()
                + ", goProListener=" + getGoProClickListener() + ", createListener=" + getCreateClickListener() + "}"
                + super.toString();
    }
}
