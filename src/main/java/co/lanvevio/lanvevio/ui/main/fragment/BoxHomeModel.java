package co.lanvevio.lanvevio.ui.main.fragment;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPActivity;

/**
 * Epoxy model bound through BaseActivityModel.Holder. Every setter except the id setters calls
 * onMutation before writing, so Epoxy can reject a change made after the model was added to a
 * controller.
 */
public class BoxHomeModel extends BaseActivityModel implements GeneratedModel, BoxHomeModelBuilder
{
    /**
     * Runs after bind. It compares hashCode with the value recorded at add time, so a field left
     * out of hashCode escapes this check.
     */
    public void checkPostBind(BaseActivityModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before bind and catches changes made between adding the model and binding it, again by
     * comparing hashCode.
     */
    public void checkPreBind(EpoxyViewHolder viewHolder, BaseActivityModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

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
        isFirst = first;
        return this;
    }

    @Override
    public BoxHomeModel setLast(boolean last) {
        onMutation();
        isLast = last;
        return this;
    }

    @Override
    public BoxHomeModel setSkeleton(boolean skeleton) {
        onMutation();
        isSkeleton = skeleton;
        return this;
    }

    public void releaseHolder(BaseActivityModel.Holder holder) {
        super.unbindHolder(holder);
    }

    /**
     * Epoxy hands back the holder that createNewHolder made; a holder of any other type fails the
     * cast.
     */
    @Override
    public void unbind(Object holder) {
        releaseHolder((BaseActivityModel.Holder) holder);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        checkPreBind(viewHolder, (BaseActivityModel.Holder) holder, position);
    }

    /**
     * Epoxy uses equality to decide whether a model with the same id needs rebinding. Every field
     * compared here must also feed hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BoxHomeModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HomeActivityModel that = (BoxHomeModel) o;
        if (getActivityGuid() != null ? !getActivityGuid().equals(that.getActivityGuid()) : that.getActivityGuid() != null) {
            return false;
        }
        // Only the presence of a listener takes part in the comparison
        if ((getListener() == null) != (that.getListener() == null)) {
            return false;
        }
        if (isSkeleton != that.isSkeleton) {
            return false;
        }
        if (isFirst != that.isFirst) {
            return false;
        }
        if (isLast != that.isLast) {
            return false;
        }
        if (getBpActivity() != null ? !getBpActivity().equals(that.getBpActivity()) : that.getBpActivity() != null) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals field by field. The listener adds 1 or 0 to match the presence-only test.
     * Integer overflow just wraps.
     */
    @Override
    public int hashCode() {
        return (((((super.hashCode() * 28629151 + (getActivityGuid() != null ? getActivityGuid().hashCode() : 0)) * 31
                + (getListener() != null ? 1 : 0)) * 31 + (isSkeleton ? 1 : 0)) * 31 + (isFirst ? 1 : 0)) * 31
                + (isLast ? 1 : 0)) * 31 + (getBpActivity() != null ? getBpActivity().hashCode() : 0);
    }

    /**
     * Adds the model to the controller, then records the state that checkPreBind and checkPostBind
     * compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return 2131558496;
    }

    @Override
    public String toString() {
        return "BoxHomeModel_{activityGuid=" + getActivityGuid() + ", isSkeleton=" + isSkeleton + ", isFirst=" + isFirst
                + ", isLast=" + isLast + ", bpActivity=" + getBpActivity() + "}" + super.toString();
    }

    @Override
    public BoxHomeModel setActivityGuid(String activityGuid) {
        onMutation();
        super.updateActivityGuid(activityGuid);
        return this;
    }

    @Override
    public BoxHomeModel setBpActivity(BPActivity bpActivity) {
        onMutation();
        super.updateBpActivity(bpActivity);
        return this;
    }

    @Override
    public BoxHomeModel setListener(UiCallbacks.SuspendFunction listener) {
        onMutation();
        super.updateListener(listener);
        return this;
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        checkPostBind((BaseActivityModel.Holder) holder, position);
    }

    @Override
    protected BaseActivityModel.Holder createNewHolder(ViewParent parent) {
        return new BaseActivityModel.Holder();
    }
}
