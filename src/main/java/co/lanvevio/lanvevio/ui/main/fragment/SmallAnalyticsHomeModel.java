/*
 * Epoxy model for a small analytics card, built on ActivityCardModel and bound to
 * item_small_analytics_home. Chainable setters record workout data, a benchmark flag and two
 * callbacks, calling onMutation before each write. equals and hashCode combine these with the
 * parent card's fields, so Epoxy can tell when to rebind. The bind hooks use that same state to
 * detect changes made after addTo.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import app.activity.WorkoutSummary;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for an analytics card. Equality also covers inherited card state: activityGuid,
 * isBound, hasTopPadding, hasBottomPadding and bpActivity.
 */
public class SmallAnalyticsHomeModel extends ActivityCardModel
        implements GeneratedModel<ActivityCardModel.ActivityCardHolder>, SmallAnalyticsHomeModelBuilder {

    /**
     * Passes straight to the parent's unbind with no extra cleanup.
     */
    @Override
    public void unbind(ActivityCardModel.ActivityCardHolder holder) {
        super.unbind(holder);
    }

    /**
     * Takes a raw Kotlin Function1; only whether it is null affects equals and hashCode.
     */
    @Override
    public SmallAnalyticsHomeModel scoreClickCallback(kotlin.jvm.functions.Function1 scoreClickCallback) {
        onMutation();
        super.setScoreClickCallback(scoreClickCallback);
        return this;
    }

    @Override
    protected ActivityCardModel.ActivityCardHolder createNewHolder(ViewParent parent) {
        return new ActivityCardModel.ActivityCardHolder();
    }

    /**
     * Throws with this message if a setter changed the model while it was being bound.
     */
    public void handlePostBind(ActivityCardModel.ActivityCardHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Throws if the model changed between addTo and the start of binding.
     */
    public void handlePreBind(EpoxyViewHolder viewHolder, ActivityCardModel.ActivityCardHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Writes the inherited field directly instead of through a parent setter; onMutation still
     * runs first.
     */
    @Override
    public SmallAnalyticsHomeModel hasBenchmark(boolean hasBenchmark) {
        onMutation();
        this.hasBenchmark = hasBenchmark;
        return this;
    }

    @Override
    public SmallAnalyticsHomeModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SmallAnalyticsHomeModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Passes the numbers to Epoxy's varargs id, which combines them into one id, and returns this
     * type for chaining.
     */
    @Override
    public SmallAnalyticsHomeModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * Compared with WorkoutSummary.equals, so whether a new summary instance counts as a change
     * depends on that class.
     */
    @Override
    public SmallAnalyticsHomeModel workoutData(WorkoutSummary workoutData) {
        onMutation();
        super.setWorkoutData(workoutData);
        return this;
    }

    /**
     * Only whether the listener is null affects equality, so a fresh listener object alone does
     * not force a rebind.
     */
    @Override
    public SmallAnalyticsHomeModel workoutListener(View.OnClickListener workoutListener) {
        onMutation();
        super.setWorkoutListener(workoutListener);
        return this;
    }

    /**
     * Data fields (workout data, activity id, activity and the boolean flags) are compared by
     * value, while the workout listener, score callback and item click listener count only as set
     * or unset.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SmallAnalyticsHomeModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SmallAnalyticsHomeModel that = (SmallAnalyticsHomeModel) o;
        if (getWorkoutData() != null ? !getWorkoutData().equals(that.getWorkoutData()) : that.getWorkoutData() != null) {
            return false;
        }
        if (hasBenchmark != that.hasBenchmark) {
            return false;
        }
        if ((getWorkoutListener() == null) != (that.getWorkoutListener() == null)) {
            return false;
        }
        if ((getScoreClickCallback() == null) != (that.getScoreClickCallback() == null)) {
            return false;
        }
        if (getActivityId() != null ? !getActivityId().equals(that.getActivityId()) : that.getActivityId() != null) {
            return false;
        }
        if ((getItemClickListener() == null) != (that.getItemClickListener() == null)) {
            return false;
        }
        // Inherited flags are checked here as well. Flipping isBound, hasTopPadding or hasBottomPadding alone
        // makes the model differ and triggers a rebind.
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

    /**
     * Adds each field in the same order equals checks them, with booleans and callbacks as 1 or 0.
     * With super.hashCode() of 0 and only hasBottomPadding set, the last two steps give 1*31+0 =
     * 31; a non-null activity would add its own hash to that.
     */
    @Override
    public int hashCode() {
        return (((((((((super.hashCode() * 28629151 + (getWorkoutData() != null ? getWorkoutData().hashCode() : 0)) * 31
                + (hasBenchmark ? 1 : 0)) * 31 + (getWorkoutListener() != null ? 1 : 0)) * 31
                + (getScoreClickCallback() != null ? 1 : 0)) * 31
                + (getActivityId() != null ? getActivityId().hashCode() : 0)) * 31
                + (getItemClickListener() == null ? 0 : 1)) * 31 + (isBound ? 1 : 0)) * 31 + (hasTopPadding ? 1 : 0)) * 31
                + (hasBottomPadding ? 1 : 0)) * 31 + (getActivity() != null ? getActivity().hashCode() : 0);
    }

    /**
     * The model is added first, then registered for the debug checks that the bind hooks run.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Layout resource Epoxy inflates for this card when no other layout is set.
     */
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_small_analytics_home;
    }

    /**
     * Labels use builder names such as activityGuid and bpActivity for values read from the parent
     * getters, followed by the parent's toString.
     */
    @Override
    public String toString() {
        return "SmallAnalyticsHomeModel_{workoutData=" + getWorkoutData() + ", hasBenchmark=" + hasBenchmark
                + ", workoutListener=" + getWorkoutListener() + ", activityGuid=" + getActivityId() + ", isBound="
                + isBound + ", hasTopPadding=" + hasTopPadding + ", hasBottomPadding=" + hasBottomPadding + ", bpActivity=" + getActivity() + "}"
                + super.toString();
    }

}
