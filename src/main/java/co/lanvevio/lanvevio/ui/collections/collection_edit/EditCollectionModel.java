/*
 * Describes one row of the collection edit list: an activity id, an activity, a reorder flag, a
 * click listener, and padding and bound flags, drawn from template_list_item_collection_edit into
 * a new CollectionItemViewHolder. The builder setters call onMutation and then write to parent
 * fields or setters, except setTitle, which only turns the title into the model id. equals,
 * hashCode and toString read the same fields. Any change to them makes the row differ, except
 * swapping one non-null listener for another. The pre- and post-bind hooks run the state check.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class EditCollectionModel
        extends CollectionEditItem
        implements GeneratedModel, EditCollectionModelBuilder {

    @Override
    public EditCollectionModel setReorderListener(
            kotlin.jvm.functions.Function1 value) {
        onMutation();
        // The reorder listener is stored through the parent's setClickListener.
        super.setClickListener(value);
        return this;
    }

    @Override
    public EditCollectionModel setActivityGuid(String activityGuid) {
        onMutation();
        super.setActivityId(activityGuid);
        return this;
    }

    @Override
    protected CollectionItemViewHolder createNewHolder(ViewParent viewParent) {
        return new CollectionItemViewHolder();
    }
    public void warnModelChangedDuringBind(CollectionItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
    public void warnModelChangedBeforeBind(EpoxyViewHolder modelHolder, CollectionItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
    @Override
    public EditCollectionModel id(long j) {
        super.id(j);
        return this;
    }
    @Override
    public EditCollectionModel setTitle(CharSequence title) {
        // The title is not kept; it only becomes the model id through the parent's
        // id(CharSequence) overload.
        super.id(title);
        return this;
    }

    @Override
    public EditCollectionModel setShouldEnableReorder(boolean shouldEnableReorder) {
        onMutation();
        // The reorder flag is stored in the coverVisible field, which equals, hashCode and
        // toString all read.
        this.coverVisible = shouldEnableReorder;
        return this;
    }

    @Override
    public void unbind(CollectionItemViewHolder holder) {
        super.unbind(holder);
    }
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object object, int position) {
        warnModelChangedBeforeBind(viewHolder, (CollectionItemViewHolder) object, position);
    }
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EditCollectionModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        EditCollectionModel that = (EditCollectionModel) o;
        if (coverVisible != that.coverVisible) {
            return false;
        }
        // Listeners are compared only by whether they are null, so two rows with different
        // non-null listeners still count as equal.
        if ((getClickListener() == null) != (that.getClickListener() == null)) {
            return false;
        }
        // Null-safe comparison: two null activity ids count as a match.
        if (getActivityId() != null ? !getActivityId().equals(that.getActivityId()) : that.getActivityId() != null) {
            return false;
        }
        if ((getClickListener() == null) != (that.getClickListener() == null)) {
            return false;
        }
        // isBound, hasTopPadding and hasBottomPadding take part in equality. Moving an item to or from either
        // end of the list, or leaving skeleton state, makes it rebind.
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

    public int hashCode() {
        int result = super.hashCode();
        // Each boolean adds 1 or 0, and the listener adds only its null state, matching equals.
        // E.g. with a parent hash of 0 and reorder on, the result is 1, then 31 + 1 = 32 when a
        // listener is present.
        result = 28629151 * result + (coverVisible ? 1 : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        result = 31 * result + (getActivityId() != null ? getActivityId().hashCode() : 0);
        result = 31 * result + (getClickListener() == null ? 0 : 1);
        result = 31 * result + (isBound ? 1 : 0);
        result = 31 * result + (hasTopPadding ? 1 : 0);
        result = 31 * result + (hasBottomPadding ? 1 : 0);
        result = 31 * result + (getActivity() != null ? getActivity().hashCode() : 0);
        return result;
    }
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
    @Override
    protected int getDefaultLayout() {
        return R.layout.template_list_item_collection_edit;
    }
    /**
     * The printed labels differ from the field names: coverVisible prints as shouldEnableReorder,
     * and isBound prints as isSkeleton.
     */
    public String toString() {
        return "EditCollectionModel_{shouldEnableReorder=" + coverVisible + ", activityGuid="
            + getActivityId() + ", isSkeleton=" + isBound + ", hasTopPadding=" + hasTopPadding + ", hasBottomPadding="
            + hasBottomPadding + ", bpActivity=" + getActivity() + "}" + super.toString();
    }
    @Override
    public void handlePostBind(Object object, int position) {
        warnModelChangedDuringBind((CollectionItemViewHolder) object, position);
    }
}
