package co.lanvevio.lanvevio.ui.main.fragment;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPActivity;

/**
 * Epoxy model bound through ActivityCoverModel.Holder. All setters except the id setters call
 * onMutation before writing, so a change after the model was added can be rejected.
 */
public class MediumHomeModel extends ActivityCoverModel implements GeneratedModel, MediumHomeModelBuilder {
    /**
     * Runs after bind. It compares hashCode with the value taken at add time, so a field missing
     * from hashCode goes unnoticed.
     */
    public void checkPostBind(ActivityCoverModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Catches changes made between adding the model and binding it, by the same hash comparison.
     */
    public void checkPreBind(EpoxyViewHolder viewHolder, ActivityCoverModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public MediumHomeModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MediumHomeModel setTextId(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MediumHomeModel setNumberId(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public MediumHomeModel setFirst(boolean first) {
        onMutation();
        isFirst = first;
        return this;
    }

    @Override
    public MediumHomeModel setLast(boolean last) {
        onMutation();
        isLast = last;
        return this;
    }

    @Override
    public MediumHomeModel setSkeleton(boolean skeleton) {
        onMutation();
        isSkeleton = skeleton;
        return this;
    }

    public void releaseHolder(ActivityCoverModel.Holder holder) {
        super.unbindHolder(holder);
    }

    /**
     * Epoxy passes back the holder from createNewHolder; any other type fails the cast.
     */
    @Override
    public void unbind(Object holder) {
        releaseHolder((ActivityCoverModel.Holder) holder);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        checkPreBind(viewHolder, (ActivityCoverModel.Holder) holder, position);
    }

    /**
     * Epoxy rebinds a model with the same id only when equality fails, and each field compared
     * here must also feed hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MediumHomeModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HomeActivityModel that = (MediumHomeModel) o;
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
     * Follows equals field by field. The listener contributes 1 or 0 to stay consistent with the
     * presence-only test.
     */
    @Override
    public int hashCode() {
        return (((((super.hashCode() * 28629151 + (getActivityGuid() != null ? getActivityGuid().hashCode() : 0)) * 31
                + (getListener() != null ? 1 : 0)) * 31 + (isSkeleton ? 1 : 0)) * 31 + (isFirst ? 1 : 0)) * 31
                + (isLast ? 1 : 0)) * 31 + (getBpActivity() != null ? getBpActivity().hashCode() : 0);
    }

    /**
     * Adds the model, then records the state the bind checks compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return 2131558750;
    }

    @Override
    public String toString() {
        return "MediumHomeModel_{activityGuid=" + getActivityGuid() + ", isSkeleton=" + isSkeleton + ", isFirst=" + isFirst
                + ", isLast=" + isLast + ", bpActivity=" + getBpActivity() + "}" + super.toString();
    }

    @Override
    public MediumHomeModel setActivityGuid(String activityGuid) {
        onMutation();
        super.updateActivityGuid(activityGuid);
        return this;
    }

    @Override
    public MediumHomeModel setBpActivity(BPActivity bpActivity) {
        onMutation();
        super.updateBpActivity(bpActivity);
        return this;
    }

    @Override
    public MediumHomeModel setListener(UiCallbacks.SuspendFunction listener) {
        onMutation();
        super.updateListener(listener);
        return this;
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        checkPostBind((ActivityCoverModel.Holder) holder, position);
    }

    @Override
    protected ActivityCoverModel.Holder createNewHolder(ViewParent parent) {
        return new ActivityCoverModel.Holder();
    }
}
