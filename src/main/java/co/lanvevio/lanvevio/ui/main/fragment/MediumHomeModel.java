/*
 * Builds one Epoxy item on R.layout.item_medium_home from an activity id, a BPActivity, a click
 * listener and three flags, bound through ActivityCoverModel.ActivityCoverHolder. Setters write
 * the inherited fields after onMutation. addTo adds the model and records it, and the pre-bind and
 * post-bind hooks check that state against that record. equals and hashCode use the same fields
 * but count only whether a listener exists.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPActivity;

/**
 * Epoxy model bound through ActivityCoverModel.ActivityCoverHolder. All setters except the id setters call
 * onMutation before writing, so a change after the model was added can be rejected.
 */
public class MediumHomeModel extends ActivityCoverModel implements GeneratedModel, MediumHomeModelBuilder {
    /**
     * Reached from handlePostBind once binding is done; a hashCode that differs from the one
     * recorded at addTo means bind changed the model.
     */
    public void checkPostBind(ActivityCoverModel.ActivityCoverHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Reached from handlePreBind; it catches changes made between addTo and the bind.
     */
    public void checkPreBind(EpoxyViewHolder viewHolder, ActivityCoverModel.ActivityCoverHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The id overloads do not call onMutation; they defer to EpoxyModel.id and return
     * MediumHomeModel for chaining.
     */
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
        hasTopPadding = first;
        return this;
    }

    @Override
    public MediumHomeModel setLast(boolean last) {
        onMutation();
        hasBottomPadding = last;
        return this;
    }

    @Override
    public MediumHomeModel setSkeleton(boolean skeleton) {
        onMutation();
        // The skeleton value lands in isBound, the field that equals, hashCode and toString read.
        isBound = skeleton;
        return this;
    }

    public void releaseHolder(ActivityCoverModel.ActivityCoverHolder holder) {
        super.unbind(holder);
    }

    @Override
    public void unbind(ActivityCoverModel.ActivityCoverHolder holder) {
        // Routes through releaseHolder so the ActivityCoverModel unbind receives the holder made
        // by createNewHolder.
        releaseHolder((ActivityCoverModel.ActivityCoverHolder) holder);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        checkPreBind(viewHolder, (ActivityCoverModel.ActivityCoverHolder) holder, position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MediumHomeModel)) {
            return false;
        }
        // A false result from the superclass ends the comparison before any field here is read.
        if (!super.equals(o)) {
            return false;
        }
        ActivityCoverModel that = (MediumHomeModel) o;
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
        // Multiplies super.hashCode() by 28629151 and then applies multiply-by-31 for each field
        // in the order equals uses; the listener contributes 0 or 1. Example: with a super hash of
        // 0, null references and only hasTopPadding true, the result is 1 * 31 * 31 = 961.
        return (((((super.hashCode() * 28629151 + (getActivityId() != null ? getActivityId().hashCode() : 0)) * 31
                + (getItemClickListener() != null ? 1 : 0)) * 31 + (isBound ? 1 : 0)) * 31 + (hasTopPadding ? 1 : 0)) * 31
                + (hasBottomPadding ? 1 : 0)) * 31 + (getActivity() != null ? getActivity().hashCode() : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is recorded only after super.addTo has added it, so the bind-time checks
        // compare against the state the controller received.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_medium_home;
    }

    @Override
    public String toString() {
        return "MediumHomeModel_{activityGuid=" + getActivityId() + ", isBound=" + isBound + ", hasTopPadding=" + hasTopPadding
                + ", hasBottomPadding=" + hasBottomPadding + ", bpActivity=" + getActivity() + "}" + super.toString();
    }

    @Override
    public MediumHomeModel setActivityGuid(String activityGuid) {
        // onMutation comes first so that a model already added is flagged before the activity id
        // changes.
        onMutation();
        super.setActivityId(activityGuid);
        return this;
    }

    @Override
    public MediumHomeModel setBpActivity(BPActivity bpActivity) {
        onMutation();
        super.setActivity(bpActivity);
        return this;
    }

    @Override
    public MediumHomeModel setListener(kotlin.jvm.functions.Function2 listener) {
        onMutation();
        // The listener is a two-argument Kotlin function; only whether it is null reaches equals
        // and hashCode.
        super.setItemClickListener(listener);
        return this;
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        checkPostBind((ActivityCoverModel.ActivityCoverHolder) holder, position);
    }

    @Override
    protected ActivityCoverModel.ActivityCoverHolder createNewHolder(ViewParent parent) {
        // ActivityCoverHolder is an inner class, so it is bound to this model as its outer
        // instance.
        return this.new ActivityCoverHolder();
    }
}
