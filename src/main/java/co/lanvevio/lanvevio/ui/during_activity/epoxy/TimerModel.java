/*
 * Epoxy model for the timer row, built on StationModel. A caller chains setters for flags, the
 * cycle total, the station index, four LiveData sources, several listeners and a LifecycleOwner,
 * and then calls addTo, which records the model's hashCode. Epoxy's Object-typed handlePreBind and
 * handlePostBind cast to TimerHolder and compare the current hashCode with that record. equals and
 * hashCode count the LiveData and listener fields only as null or non-null, but compare the
 * LifecycleOwner with its own equals. As a result, swapping one non-null LiveData or listener for
 * another leaves the model equal with an unchanged hash.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

@SuppressWarnings({"WeakerAccess", "unchecked", "UnusedReturnValue"})
public class TimerModel extends StationModel implements GeneratedModel {

    @Override
    public void unbind(TimerHolder holder) {
        super.unbind(holder);
    }

    public TimerModel activityStateLiveData(LiveData liveData) {
        // onMutation precedes the write so that Epoxy's validation can reject a change made after
        // addTo. The LiveData goes straight into the inherited field.
        onMutation();
        activityStateLiveData = liveData;
        return this;
    }

    @Override
    protected TimerHolder createNewHolder(ViewParent parent) {
        // Each bind gets a fresh TimerHolder, which is what the casts in the untyped pre- and
        // post-bind overloads rely on.
        return new TimerHolder();
    }

    public TimerModel currentStationIndex(int currentStationIndex) {
        onMutation();
        // The index is compared by value in equals and printed by toString as currentStationIndex.
        super.setCurrentStationIndex(currentStationIndex);
        return this;
    }

    public TimerModel cycleLiveData(LiveData liveData) {
        onMutation();
        // Only whether this is null affects equals and hashCode.
        cycleLiveData = liveData;
        return this;
    }

    // Called through handlePostBind after binding; the message names a change made during bind.
    public void handlePostBind(TimerHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    // Called through handlePreBind before binding; the message names a change made after the model was added.
    public void handlePreBind(EpoxyViewHolder eh, TimerHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public TimerModel highlightsListener(HighlightsListener highlightsListener) {
        onMutation();
        // Replacing one non-null highlights listener with another changes neither equals nor
        // hashCode.
        super.setHighlightsListener(highlightsListener);
        return this;
    }

    @Override
    public TimerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder eh, Object holder, int position) {
        // Epoxy's untyped entry point. It casts to TimerHolder and runs the typed check.
        handlePreBind(eh, (TimerHolder) holder, position);
    }

    public TimerModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    public TimerModel isDisplayShare(boolean isDisplayShare) {
        onMutation();
        // The flag is written straight to the inherited field and compared by value in equals.
        this.isDisplayShare = isDisplayShare;
        return this;
    }

    public TimerModel isTest(boolean isTest) {
        onMutation();
        // Written directly, like isDisplayShare, and compared by value.
        this.isTest = isTest;
        return this;
    }

    public TimerModel isTimed(boolean isTimed) {
        onMutation();
        // Written directly and compared by value. It maps to 1 or 0 in hashCode.
        this.isTimed = isTimed;
        return this;
    }

    public TimerModel lifecycleOwner(LifecycleOwner lifecycleOwner) {
        onMutation();
        // The owner is the one reference field here that equals compares by its own equals rather
        // than by nullness.
        super.setLifecycleOwner(lifecycleOwner);
        return this;
    }

    public TimerModel listener(StationResultsController.ControllerListener listener) {
        onMutation();
        // Only null versus non-null counts for this listener in equals and hashCode.
        super.setListener(listener);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TimerModel)) return false;
        // The base model's state must match before the timer fields are compared.
        if (!super.equals(o)) return false;

        TimerModel that = (TimerModel) o;

        if (getTotalCycles() != that.getTotalCycles()) return false;
        if (isTimed != that.isTimed) return false;
        if (isTest != that.isTest) return false;
        if (isDisplayShare != that.isDisplayShare) return false;
        if (getCurrentStationIndex() != that.getCurrentStationIndex()) return false;
        // From here through the listeners, only nullness is compared. Two models holding different
        // non-null timerLiveData objects pass this check.
        if ((timerLiveData == null) != (that.timerLiveData == null)) return false;
        if ((cycleLiveData == null) != (that.cycleLiveData == null)) return false;
        if ((activityStateLiveData == null) != (that.activityStateLiveData == null)) return false;
        if ((workoutStateLiveData == null) != (that.workoutStateLiveData == null)) return false;
        if ((getListener() == null) != (that.getListener() == null)) return false;
        if ((getShouldShowShareListener() == null) != (that.getShouldShowShareListener() == null)) return false;
        if ((getHighlightsListener() == null) != (that.getHighlightsListener() == null)) return false;
        if ((getShowBenchmarkListener() == null) != (that.getShowBenchmarkListener() == null)) return false;
        // The LifecycleOwner is compared by equals, where null matches only null.
        return getLifecycleOwner() != null ? getLifecycleOwner().equals(that.getLifecycleOwner())
                : that.getLifecycleOwner() == null;
    }

    public TimerModel shouldShowShareListener(ShareListener listener) {
        onMutation();
        // Only nullness of this listener counts in equals and hashCode.
        super.setShouldShowShareListener(listener);
        return this;
    }

    public TimerModel showBenchmarkListener(BenchmarkListener listener) {
        onMutation();
        // Only nullness of this listener counts in equals and hashCode.
        super.setShowBenchmarkListener(listener);
        return this;
    }

    public TimerModel timerLiveData(LiveData liveData) {
        onMutation();
        // Stored directly. equals and hashCode see it only as present or absent.
        timerLiveData = liveData;
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 28629151 * result + getTotalCycles();
        result = 31 * result + (isTimed ? 1 : 0);
        result = 31 * result + (isTest ? 1 : 0);
        result = 31 * result + (isDisplayShare ? 1 : 0);
        result = 31 * result + getCurrentStationIndex();
        // This mirrors equals by adding 1 for a present LiveData and 0 for null, so models that
        // equals accepts also hash alike.
        result = 31 * result + (timerLiveData != null ? 1 : 0);
        result = 31 * result + (cycleLiveData != null ? 1 : 0);
        result = 31 * result + (activityStateLiveData != null ? 1 : 0);
        result = 31 * result + (workoutStateLiveData != null ? 1 : 0);
        result = 31 * result + (getListener() != null ? 1 : 0);
        result = 31 * result + (getShouldShowShareListener() != null ? 1 : 0);
        result = 31 * result + (getHighlightsListener() != null ? 1 : 0);
        result = 31 * result + (getShowBenchmarkListener() != null ? 1 : 0);
        // The LifecycleOwner's own hashCode is used, matching its use of equals.
        result = 31 * result + (getLifecycleOwner() != null ? getLifecycleOwner().hashCode() : 0);
        return result;
    }

    public TimerModel totalCycles(int totalCycles) {
        onMutation();
        // The cycle total is compared by value and leads the hash after the base hash.
        super.setTotalCycles(totalCycles);
        return this;
    }

    public TimerModel workoutStateLiveData(LiveData liveData) {
        onMutation();
        // Stored directly, like the other LiveData fields, and tracked only by nullness.
        workoutStateLiveData = liveData;
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The hashCode recorded here is what both bind checks compare against, so later setter
        // calls can be detected when debug validation is on.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        // Epoxy inflates this layout unless another layout was set on the model.
        return R.layout.item_timer;
    }

    @Override
    public String toString() {
        // LiveData and listener objects are printed through their own toString, even though equals
        // only checks whether they are null.
        return "TimerModel_{totalCycles=" + getTotalCycles() + ", isTimed=" + isTimed + ", isTest=" + isTest
                + ", isDisplayShare=" + isDisplayShare + ", currentStationIndex=" + getCurrentStationIndex()
                + ", timerLiveData=" + timerLiveData + ", cycleLiveData=" + cycleLiveData
                + ", activityStateLiveData=" + activityStateLiveData + ", workoutStateLiveData="
                + workoutStateLiveData + ", listener=" + getListener() + ", shouldShowShareListener="
                + getShouldShowShareListener() + ", highlightsListener=" + getHighlightsListener()
                + ", showBenchmarkListener=" + getShowBenchmarkListener() + ", lifecycleOwner="
                + getLifecycleOwner() + "}" + super.toString();
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        // Routes to the typed post-bind check after casting to TimerHolder.
        handlePostBind((TimerHolder) holder, position);
    }
}
