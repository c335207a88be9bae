/*
 * Epoxy model for one selectable calendar date entry, built on SelectableTextModel and using the
 * selectable-day layout. Each builder setter calls onMutation, stores the value through a base
 * setter and returns this for chaining. The pre-bind and post-bind hooks check that nothing
 * changed after the model was added. The builder names map onto differently named base fields, and
 * equals, hashCode and toString read those base fields.
 */
package co.lanvevio.lanvevio.ui.score_history.calendar;

import android.view.View;
import android.view.ViewParent;

import co.lanvevio.lanvevio.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

public class FilterCalendarDateModel extends SelectableTextModel implements GeneratedModel, FilterCalendarDateModelBuilder {
    @Override
    public void unbind(SelectableTextHolder object) {
        unbindHolder((SelectableTextHolder) object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object object, int adapterPosition) {
        throwChangedBeforeBind(viewHolder, (SelectableTextHolder) object, adapterPosition);
    }

    @Override
    public boolean getShowDivider() {
        return super.getShowDivider();
    }

    @Override
    public boolean getFullSpan() {
        return super.getFullSpan();
    }

    @Override
    public boolean getSelected() {
        return super.getSelected();
    }

    /**
     * Compares text resource, position and the three flags by value, and items and attachments
     * with equals. The click listener counts only by whether it is present, so swapping one
     * listener for another keeps the models equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FilterCalendarDateModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        FilterCalendarDateModel that = (FilterCalendarDateModel) o;
        if (getTextRes() != that.getTextRes()) {
            return false;
        }
        if (getItems() != null ? !getItems().equals(that.getItems()) : that.getItems() != null) {
            return false;
        }
        if (getPosition() != that.getPosition()) {
            return false;
        }
        if (getSelected() != that.getSelected()) {
            return false;
        }
        if (getShowDivider() != that.getShowDivider()) {
            return false;
        }
        if (getFullSpan() != that.getFullSpan()) {
            return false;
        }
        if ((getClickListener() == null) != (that.getClickListener() == null)) {
            return false;
        }
        return getAttachments() != null ? getAttachments().equals(that.getAttachments()) : that.getAttachments() == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with the listener adding 1 or 0, so models that are
        // equal also hash alike.
        int result = super.hashCode();
        // 28629151 == 31^5
        result = 28629151 * result + getTextRes();
        result = 31 * result + (getItems() != null ? getItems().hashCode() : 0);
        result = 31 * result + getPosition();
        result = 31 * result + (getSelected() ? 1 : 0);
        result = 31 * result + (getShowDivider() ? 1 : 0);
        result = 31 * result + (getFullSpan() ? 1 : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        result = 31 * result + (getAttachments() != null ? getAttachments().hashCode() : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Adds to the controller first, then records state for Epoxy's checks at bind time.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public void unbindHolder(SelectableTextHolder holder) {
        super.unbind(holder);
    }

    @Override
    public FilterCalendarDateModel clickListener(View.OnClickListener v) {
        onMutation();
        super.setClickListener(v);
        return this;
    }

    @Override
    protected SelectableTextHolder createNewHolder(ViewParent parent) {
        return new SelectableTextHolder();
    }

    @Override
    public FilterCalendarDateModel nameRes(int nameRes) {
        onMutation();
        super.setTextRes(nameRes);
        return this;
    }

    public void throwChangedDuringBind(SelectableTextHolder object, int adapterPosition) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.",adapterPosition);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.partial_list_item_selectable_day;
    }

    public void throwChangedBeforeBind(EpoxyViewHolder viewHolder, SelectableTextHolder object, int adapterPosition) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",adapterPosition);
    }

    @Override
    public FilterCalendarDateModel withId(long id) {
        super.id(id);
        return this;
    }

    @Override
    public FilterCalendarDateModel selected(boolean isSelectedCalendarDateFilter) {
        onMutation();
        super.setShowDivider(isSelectedCalendarDateFilter);
        return this;
    }

    @Override
    public String toString() {
        return "FilterCalendarDateModel_{" +
                "nameRes=" + getTextRes() +
                ", selectedElements=" + getItems() +
                ", filterPosition=" + getPosition() +
                ", isSelectedCalendarDateFilter=" + getSelected() +
                ", isFirst=" + getShowDivider() +
                ", isLast=" + getFullSpan() +
                ", clickListener=" + getClickListener() +
                ", selectedDates=" + getAttachments() +
                "}" + super.toString();
    }

    @Override
    public FilterCalendarDateModel first(boolean isFirst) {
        onMutation();
        super.setFullSpan(isFirst);
        return this;
    }

    @Override
    public FilterCalendarDateModel last(boolean isLast) {
        onMutation();
        super.setSelected(isLast);
        return this;
    }

    @Override
    public FilterCalendarDateModel filterPosition(int filterPosition) {
        onMutation();
        super.setPosition(filterPosition);
        return this;
    }

    @Override
    public FilterCalendarDateModel selectedDates(List data) {
        onMutation();
        super.setItems(data);
        return this;
    }

    @Override
    public EpoxyModel id(long id) {
        return withId(id);
    }

    @Override
    public void handlePostBind(Object object, int adapterPosition) {
        throwChangedDuringBind((SelectableTextHolder) object,adapterPosition);
    }
}
