/*
 * Epoxy model for the start-buttons row: it inflates layout_start_activity and keeps an activity
 * type plus two click listeners in its StartButtonModel superclass. Each setter calls onMutation
 * and then a superclass setter. handlePreBind and handlePostBind forward to
 * validateStateHasNotChangedSinceAdded with an after-added or a during-bind message. equals and
 * hashCode use the activity type, the expanded flag and only the presence of each listener.
 * Replacing a listener with another non-null one therefore leaves the model equal.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.View;
import android.view.ViewParent;

import app.activity2.ActivityItem;

import co.lanvevio.lanvevio.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Model displaying the start buttons, with one listener for starting now and one for starting on hit.
 */
public class StartButtonsModel extends StartButtonModel implements GeneratedModel, StartButtonsModelBuilder {

    @Override
    protected StartButtonHolder createNewHolder(ViewParent parent) {
        return new StartButtonHolder();
    }

    public void throwChangedDuringBind(StartButtonHolder object,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", changedPropertyIndex);
    }

    public void handleChangeAfterAdded(EpoxyViewHolder modelBuilder,
                                       StartButtonHolder view,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", changedPropertyIndex);
    }

    /**
     * Only delegates to the superclass unbind.
     */
    @Override
    public void unbind(StartButtonHolder object) {
        super.unbind(object);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.layout_start_activity;
    }

    /**
     * The isTest label prints the inherited expanded field.
     */
    @Override
    public String toString() {
        return "StartButtonsModel_{"
                + "activityType=" + getState()
                + ", nowListener=" + getStartNowListener()
                + ", hitListener=" + getStartOnHitListener()
                + ", isTest=" + expanded
                + "}"
                + super.toString();
    }

    @Override
    public void handlePostBind(Object object, int changedPropertyIndex) {
        throwChangedDuringBind((StartButtonHolder)object, changedPropertyIndex);
    }
    @Override
    public void handlePreBind(EpoxyViewHolder modelBuilder, Object object, int changedPropertyIndex) {
        handleChangeAfterAdded(modelBuilder, (StartButtonHolder)object, changedPropertyIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof StartButtonsModel)) { return false; }
        if (!super.equals(o)) { return false; }
        // A cast to the superclass type is enough, because every value read below comes from
        // StartButtonModel.
        StartButtonModel that = (StartButtonsModel)o;

        // getState holds the activity type, which is compared with equals in a null-safe way.
        if (getState() != null ? !getState().equals(that.getState()) : that.getState() != null)
        { return false; }
        // Listeners count only by presence: null on one side and non-null on the other makes the
        // models differ.
        if ((getStartNowListener() == null) != (that.getStartNowListener() == null)) { return false; }
        if ((getStartOnHitListener() == null) != (that.getStartOnHitListener() == null)) { return false; }
        // The last check returns directly, so expanded decides equality once every earlier value
        // matches.
        return expanded == that.expanded;

    }

    @Override
    public int hashCode() {
        // The scaled superclass hash plus the state hash (0 if null) is folded with 31. Each step
        // adds 1 or 0 for each listener's presence and for expanded, the same values that equals
        // checks.
        int result = super.hashCode() * 28629151 + (getState() != null ? getState().hashCode() : 0);
        result = 31 * result + (getStartNowListener() != null ? 1 : 0);
        result = 31 * result + (getStartOnHitListener() != null ? 1 : 0);
        result = 31 * result + (expanded ? 1 : 0);

        return result;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public StartButtonsModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public StartButtonsModel ids(Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * Stores the type through setState; getState then supplies it to equals, hashCode and
     * toString.
     */
    @Override
    public StartButtonsModel setActivityType(ActivityItem.ActivityType type) {
        onMutation();
        super.setState(type);
        return this;
    }

    @Override
    public StartButtonsModel setNowListener(View.OnClickListener nowListener) {
        onMutation();
        super.setStartOnHitListener(nowListener);
        return this;
    }

    @Override
    public StartButtonsModel setHitListener(View.OnClickListener hitListener) {
        onMutation();
        super.setStartNowListener(hitListener);
        return this;
    }

}
