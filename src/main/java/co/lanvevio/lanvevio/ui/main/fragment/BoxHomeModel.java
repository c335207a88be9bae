/*
 * Builds one Epoxy item from an activity id, a BPActivity, an item click listener and three flags,
 * and inflates R.layout.item_box_home into a BaseActivityModel.ActivityHolder. Chained setters
 * write the inherited fields. addTo adds the model to the controller and then records it for debug
 * validation, and the pre-bind and post-bind hooks later compare the current state with that
 * record. equals and hashCode cover the same fields and count only whether a listener is present,
 * so only changes to those fields show up in diffing and in the bind-time checks.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPActivity;

/**
 * Epoxy model bound through BaseActivityModel.ActivityHolder. Every setter except the id setters calls
 * onMutation before writing, so Epoxy can reject a change made after the model was added to a
 * controller.
 */
public class BoxHomeModel extends BaseActivityModel implements GeneratedModel, BoxHomeModelBuilder
{
    /**
     * Reached through handlePostBind after binding; a hashCode that differs from the one recorded
     * at addTo means the bind call itself changed the model.
     */
    public void checkPostBind(BaseActivityModel.ActivityHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Reached through handlePreBind before the view is bound; it catches setter calls made between
     * addTo and binding.
     */
    public void checkPreBind(EpoxyViewHolder viewHolder, BaseActivityModel.ActivityHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The three id overloads pass straight to EpoxyModel.id without calling onMutation, and only
     * narrow the return type so a chain of calls keeps the BoxHomeModel type.
     */
    @Override
    public BoxHomeModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BoxHomeModel setTextId(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public BoxHomeModel setNumberId(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public BoxHomeModel setFirst(boolean first) {
        onMutation();
        hasTopPadding = first;
        return this;
    }

    @Override
    public BoxHomeModel setLast(boolean last) {
        onMutation();
        hasBottomPadding = last;
        return this;
    }

    @Override
    public BoxHomeModel setSkeleton(boolean skeleton) {
        onMutation();
        // The skeleton value is stored in isBound, which equals, hashCode and toString all read.
        isBound = skeleton;
        return this;
    }

    public void releaseHolder(BaseActivityModel.ActivityHolder holder) {
        super.unbind(holder);
    }

    @Override
    public void unbind(BaseActivityModel.ActivityHolder holder) {
        // Routes through releaseHolder so the BaseActivityModel unbind runs on the same holder
        // that createNewHolder produced.
        releaseHolder((BaseActivityModel.ActivityHolder) holder);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        checkPreBind(viewHolder, (BaseActivityModel.ActivityHolder) holder, position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BoxHomeModel)) {
            return false;
        }
        // The superclass comparison runs first; if it returns false, no field of this class is
        // read.
        if (!super.equals(o)) {
            return false;
        }
        BaseActivityModel that = (BoxHomeModel) o;
        if (getActivityId() != null ? !getActivityId().equals(that.getActivityId()) : that.getActivityId() != null) {
            return false;
        }
        // Only the presence of a listener takes part in the comparison
        if ((getItemClickListener() == null) != (that.getItemClickListener() == null)) {
            return false;
        }
        if (isBound != that.isBound) {
            return false;
        }
        if (hasTopPadding != that.hasTopPadding) {
            return false;
        }
        if (hasBottomPadding != that.hasBottomPadding) {
            return false;
        }
        if (getActivity() != null ? !getActivity().equals(that.getActivity()) : that.getActivity() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies super.hashCode() by 28629151, then folds in each field with the
        // multiply-by-31 step in the same order that equals checks them; the listener adds only 0
        // or 1, and int overflow simply wraps. Example: with a super hash of 0, null references
        // and every flag false except hasBottomPadding, the result is 1 * 31 = 31.
        return (((((super.hashCode() * 28629151 + (getActivityId() != null ? getActivityId().hashCode() : 0)) * 31
                + (getItemClickListener() != null ? 1 : 0)) * 31 + (isBound ? 1 : 0)) * 31 + (hasTopPadding ? 1 : 0)) * 31
                + (hasBottomPadding ? 1 : 0)) * 31 + (getActivity() != null ? getActivity().hashCode() : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo adds the model first; addWithDebugValidation then records this state, so
        // checkPreBind and checkPostBind have something to compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_box_home;
    }

    @Override
    public String toString() {
        return "BoxHomeModel_{activityGuid=" + getActivityId() + ", isBound=" + isBound + ", hasTopPadding=" + hasTopPadding
                + ", hasBottomPadding=" + hasBottomPadding + ", bpActivity=" + getActivity() + "}" + super.toString();
    }

    @Override
    public BoxHomeModel setActivityGuid(String activityGuid) {
        // onMutation runs before the write, so a model that was already added is flagged before
        // its state changes.
        onMutation();
        super.setActivityId(activityGuid);
        return this;
    }

    @Override
    public BoxHomeModel setBpActivity(BPActivity bpActivity) {
        onMutation();
        super.setActivity(bpActivity);
        return this;
    }

    @Override
    public BoxHomeModel setListener(kotlin.jvm.functions.Function2 listener) {
        onMutation();
        // Only whether this listener is null affects equals and hashCode, so swapping one non-null
        // listener for another leaves both unchanged.
        super.setItemClickListener(listener);
        return this;
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        checkPostBind((BaseActivityModel.ActivityHolder) holder, position);
    }

    @Override
    protected BaseActivityModel.ActivityHolder createNewHolder(ViewParent parent) {
        // ActivityHolder is an inner class, so it is created with this model as its outer
        // instance.
        return this.new ActivityHolder();
    }
}
