/*
 * Epoxy list model for the analytics charts row. Each fluent value setter first calls onMutation,
 * then stores the value in the base class and returns the same instance, so calls chain before the
 * model is added to a controller. Around binding, the pre-bind and post-bind hooks ask Epoxy to
 * check that the model's state has not changed since addTo, and they name the phase in the error
 * message. equals and hashCode decide whether Epoxy treats two models of this row as the same
 * content.
 */
package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists;

import UiCallbacks.Function1;
import UiCallbacks.SuspendFunction;
import UiCallbacks.ValueCallback;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.analytics_charts.ViewProperty;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPActivityAnalytics;
import com.lanvevio.blazepodnetwork.model.BPAnalyticsPeriodType;

public class AnalyticsChartsModel extends AnalyticsChartsModelBase implements GeneratedModel, AnalyticsChartsModelBuilder {
    @Override
    public AnalyticsChartsModel onPeriodSelected(SuspendFunction callback) {
        // onMutation runs before the store so Epoxy can reject a change to a model that has
        // already been added; every value setter below follows the same order.
        onMutation();
        super.setOnPeriodSelected(callback);
        return this;
    }

    @Override
    public AnalyticsChartsModel onScoreSelected(ValueCallback callback) {
        onMutation();
        super.setOnScoreSelected(callback);
        return this;
    }

    @Override
    public AnalyticsChartsModel viewPortPosition(Integer position) {
        onMutation();
        super.setViewPortPosition(position);
        return this;
    }

    /**
     * Called from handlePostBind, so the message points at the bind call itself as the place where
     * state changed.
     */
    public void throwChangedDuringBind(ChartsHolder object, int adapterPosition) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.",adapterPosition);
    }

    /**
     * Called from handlePreBind, so the message covers a setter run after addTo but before the
     * view was bound.
     */
    public void throwChangedBeforeBind(EpoxyViewHolder viewHolder, ChartsHolder object, int adapterPosition) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",adapterPosition);
    }

    /**
     * The id setters call the base id method directly instead of going through onMutation as the
     * value setters do.
     */
    @Override
    public AnalyticsChartsModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public AnalyticsChartsModel ids(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public AnalyticsChartsModel periodType(BPAnalyticsPeriodType type) {
        onMutation();
        super.setPeriodType(type);
        return this;
    }

    @Override
    public AnalyticsChartsModel viewProperty(ViewProperty viewProperty) {
        onMutation();
        super.setViewProperty(viewProperty);
        return this;
    }

    @Override
    public void unbind(Object object) {
        // Epoxy passes the holder as Object; the cast relies on it having come from
        // createNewHolder.
        unbindHolder((ChartsHolder) object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object o, int adapterPosition) {
        throwChangedBeforeBind(viewHolder, (ChartsHolder) o, adapterPosition);
    }

    /**
     * Beyond super.equals, data fields are compared with equals, the six series only by whether
     * each is present, and no callback is checked here; for example, two models whose first series
     * hold different data still match as long as both are non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AnalyticsChartsModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        AnalyticsChartsModelBase that = (AnalyticsChartsModel) o;
        if (getActivityAnalytics() != null ? !getActivityAnalytics().equals(that.getActivityAnalytics()) : that.getActivityAnalytics() != null) {
            return false;
        }
        if (getPeriodType() != null ? !getPeriodType().equals(that.getPeriodType()) : that.getPeriodType() != null) {
            return false;
        }
        if (getViewProperty() != null ? !getViewProperty().equals(that.getViewProperty()) : that.getViewProperty() != null) {
            return false;
        }
        if (getViewPortPosition() != null ? !getViewPortPosition().equals(that.getViewPortPosition()) : that.getViewPortPosition() != null) {
            return false;
        }
        if (getGraphViewPortItems() != null ? !getGraphViewPortItems().equals(that.getGraphViewPortItems()) : that.getGraphViewPortItems() != null) {
            return false;
        }
        if ((getFirstSeries() == null) != (that.getFirstSeries() == null)) {
            return false;
        }
        if ((getSecondSeries() == null) != (that.getSecondSeries() == null)) {
            return false;
        }
        if ((getThirdSeries() == null) != (that.getThirdSeries() == null)) {
            return false;
        }
        if ((getFourthSeries() == null) != (that.getFourthSeries() == null)) {
            return false;
        }
        if ((getFifthSeries() == null) != (that.getFifthSeries() == null)) {
            return false;
        }
        return (getSixthSeries() == null) == (that.getSixthSeries() == null);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: each series adds only 1 or 0, which keeps the hash in line with the
        // presence-only comparison.
        int result = super.hashCode();
        // 28629151 == 31^5
        result = 28629151 * result + (getActivityAnalytics() != null ? getActivityAnalytics().hashCode() : 0);
        result = 31 * result + (getPeriodType() != null ? getPeriodType().hashCode() : 0);
        result = 31 * result + (getViewProperty() != null ? getViewProperty().hashCode() : 0);
        result = 31 * result + (getViewPortPosition() != null ? getViewPortPosition().hashCode() : 0);
        result = 31 * result + (getGraphViewPortItems() != null ? getGraphViewPortItems().hashCode() : 0);
        result = 31 * result + (getFirstSeries() != null ? 1 : 0);
        result = 31 * result + (getSecondSeries() != null ? 1 : 0);
        result = 31 * result + (getThirdSeries() != null ? 1 : 0);
        result = 31 * result + (getFourthSeries() != null ? 1 : 0);
        result = 31 * result + (getFifthSeries() != null ? 1 : 0);
        result = 31 * result + (getSixthSeries() != null ? 1 : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Registers with the controller first, then records state for Epoxy's debug checks that
        // run around binding.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.partial_list_item_three_charts_layout;
    }

    @Override
    public void unbindHolder(ChartsHolder holder) {
        super.unbindHolder(holder);
    }

    @Override
    public String toString() {
        // Leaves out viewProperty, the series and the callbacks, then appends the base class text.
        return "AnalyticsChartsModel_{" +
                "activityAnalytics=" + getActivityAnalytics() +
                ", periodType=" + getPeriodType() +
                ", viewPortPosition=" + getViewPortPosition() +
                ", graphViewPortItems=" + getGraphViewPortItems() +
                "}" + super.toString();
    }

    @Override
    public AnalyticsChartsModel activityAnalytics(BPActivityAnalytics activityAnalytics) {
        onMutation();
        super.setActivityAnalytics(activityAnalytics);
        return this;
    }

    @Override
    public AnalyticsChartsModel onDataReady(Function1 onDataReady) {
        onMutation();
        super.setOnDataReady(onDataReady);
        return this;
    }

    @Override
    public AnalyticsChartsModel onScoreClick(Function1 onScoreClickCallback) {
        onMutation();
        super.setOnScoreClick(onScoreClickCallback);
        return this;
    }

    @Override
    public AnalyticsChartsModel onLoading(SuspendFunction onLoading) {
        onMutation();
        super.setOnLoading(onLoading);
        return this;
    }

    @Override
    protected ChartsHolder createNewHolder(ViewParent parent) {
        return new ChartsHolder();
    }

    @Override
    public void handlePostBind(Object o, int adapterPosition) {
        throwChangedDuringBind((ChartsHolder )o,adapterPosition);
    }

    @Override
    public AnalyticsChartsModel onChartSelected(Function1 onSelected) {
        onMutation();
        super.setOnChartSelected(onSelected);
        return this;
    }
}
