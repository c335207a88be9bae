/*
 * Epoxy model for a single item inflated from R.layout.item_create_activity, with a click listener
 * as its only state and ClickableEpoxyModel.Holder as its holder. setClickListener calls
 * onMutation and then hands the listener to the superclass, and the bind hooks check that nothing
 * changed since addTo. equals and hashCode add only whether a listener is present on top of the
 * superclass result.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class CreateActivityModel extends ClickableEpoxyModel implements GeneratedModel, CreateActivityModelBuilder
{
    @Override
    public void unbind(ClickableEpoxyModel.Holder holder) {
        unbindHolder(holder);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        checkPreBind(viewHolder, (ClickableEpoxyModel.Holder) holder, position);
    }

    public void unbindHolder(ClickableEpoxyModel.Holder holder) {
        super.unbind(holder);
    }

    @Override
    protected ClickableEpoxyModel.Holder createNewHolder(ViewParent parent) {
        return new Holder();
    }

    public void checkPostBind(ClickableEpoxyModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void checkPreBind(EpoxyViewHolder viewHolder, ClickableEpoxyModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The plain id(long) override further down forwards here, so both routes set the same Epoxy id
     * without calling onMutation.
     */
    @Override
    public CreateActivityModel setLongId(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CreateActivityModel setClickListener(View.OnClickListener onClickListener) {
        onMutation();
        super.updateListener(onClickListener);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CreateActivityModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ClickableEpoxyModel that = (CreateActivityModel) o;
        // Only the presence of a listener takes part in the comparison
        return (getListener() == null) == (that.getListener() == null);
    }

    @Override
    public int hashCode() {
        // Example: a superclass hash of 2 with a listener set gives 2 * 28629151 + 1 = 57258303,
        // and without a listener it gives 57258302. This matches equals, which treats listener
        // presence as the only local difference.
        return super.hashCode() * 28629151 + (getListener() != null ? 1 : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is recorded for debug validation only after it has been added, so later setter
        // calls can be detected at bind time.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_create_activity;
    }

    @Override
    public String toString() {
        return "CreateActivityModel_{listener=" + getListener() + "}" + super.toString();
    }

    /**
     * Returns the general EpoxyModel type, while setLongId returns CreateActivityModel for chained
     * builder calls.
     */
    @Override
    public EpoxyModel id(long id) {
        return setLongId(id);
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        checkPostBind((ClickableEpoxyModel.Holder) holder, position);
    }
}
