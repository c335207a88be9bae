/*
 * Epoxy model for one analytics day row, extending ScoreHeaderModel with day and date strings and
 * a localDay value read through getLocalDay. Only day and date have setters here, yet localDay
 * also takes part in equals, hashCode and toString. addTo registers the model for Epoxy's debug
 * checks. The pre-bind and post-bind hooks compare the current hashCode with the one recorded
 * then, so none of the three fields may change after addTo. Each view gets a new
 * AnalyticsDayHolder.
 */
package co.lanvevio.lanvevio.ui.score_history;

import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyViewHolder;

public class AnalyticsDayEpoxyModel extends ScoreHeaderModel implements GeneratedModel, AnalyticsDayModelBuilder {

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        // Bridge for the untyped hook; the cast throws ClassCastException for a holder of another
        // type.
        handlePreBind(viewHolder, (AnalyticsDayHolder) holder, position);
    }

    @Override
    protected AnalyticsDayHolder createNewHolder(ViewParent parent) {
        return new AnalyticsDayHolder();
    }

    @Override
    public AnalyticsDayEpoxyModel setDay(String day) {
        // Each setter calls onMutation before the update, matching the other models.
        onMutation();
        super.updateDay(day);
        return this;
    }

    @Override
    public AnalyticsDayEpoxyModel setDate(String date) {
        onMutation();
        super.updateDate(date);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AnalyticsDayEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        AnalyticsDayEpoxyModel that = (AnalyticsDayEpoxyModel) o;
        // Null-safe checks in the order localDay, day, date; a null matches only null.
        if (getLocalDay() != null ? !getLocalDay().equals(that.getLocalDay()) : that.getLocalDay() != null) {
            return false;
        }
        if (getDay() != null ? !getDay().equals(that.getDay()) : that.getDay() != null) {
            return false;
        }
        if (getDate() != null ? !getDate().equals(that.getDate()) : that.getDate() != null) {
            return false;
        }
        return true;
    }

    public void handlePostBind(AnalyticsDayHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder viewHolder, AnalyticsDayHolder holder, int position) {
        // Fails under debug validation if localDay, day or date changed between addTo and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public AnalyticsDayEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. Example with super.hashCode() 0, a null localDay,
        // day "a" and a null date: ((0 + 0) * 31 + 97) * 31 + 0 = 3007.
        return ((super.hashCode() * 28629151 + (getLocalDay() != null ? getLocalDay().hashCode() : 0)) * 31
                + (getDay() != null ? getDay().hashCode() : 0)) * 31 + (getDate() != null ? getDate().hashCode() : 0);
    }

    @Override
    public AnalyticsDayEpoxyModel withValues(Number... ids) {
        // The base id(Number...) overload folds all the values into a single id.
        super.id(ids);
        return this;
    }

    public void unbind(AnalyticsDayHolder holder) {
        super.unbind(holder);
    }

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        // Records the state that the bind hooks later check.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return 2131558476;
    }

    @Override
    public String toString() {
        return "AnalyticsDayModel_{localDay=" + getLocalDay() + ", day=" + getDay() + ", date=" + getDate() + "}"
                + super.toString();
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        handlePostBind((AnalyticsDayHolder) holder, position);
    }
}
