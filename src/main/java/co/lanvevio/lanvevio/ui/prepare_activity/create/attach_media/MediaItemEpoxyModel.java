/*
 * Holds the values for one media card in the attach-media gallery and binds them to a
 * GalleryMediaItemModel view. Each of the four setters calls onMutation before storing its value
 * and returns this for chaining; setItem also marks bit 0 of assignedFields, which addTo checks so
 * a model added without an item fails with IllegalStateException. When rebinding against a
 * previous MediaItemEpoxyModel, only fields that differ are pushed to the view, and equals and
 * hashCode compare the two listeners by null or non-null only. handlePreBind and handlePostBind
 * check that the model was not changed after it was added or during bind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

/**
 * Generated Epoxy model that binds a {@link GalleryMediaItemModel}.
 */
public class MediaItemEpoxyModel
    extends EpoxyModel<GalleryMediaItemModel>
    implements GeneratedModel<GalleryMediaItemModel>, GalleryMediaItemModelBuilder {
    /**
     * Only bit 0 is used, for whether setItem was called; setSelected and the listeners have
     * defaults and are not tracked.
     */
    private final BitSet assignedFields = new BitSet(4);
    private AttachMediaViewModel.MediaItem item;
    private boolean isSelected = false;
    private View.OnClickListener clickListener = null;
    private View.OnClickListener enlargeItemListener = null;

    /**
     * @param item MediaItem (Type: AttachMediaViewModel.MediaItem) — The underlying media item
     *             to display.
     * @throws IllegalArgumentException if {@code item} is null.
     */
    @Override
    public MediaItemEpoxyModel setItem(@NonNull AttachMediaViewModel.MediaItem item) {
        // Checked before bit 0 is set and before onMutation, so a null item leaves the model
        // untouched.
        if (item == null) {
            throw new IllegalArgumentException("item cannot be null");
        }
        this.assignedFields.set(0);
        this.onMutation();
        this.item = item;
        return this;
    }

    /** Sets whether the item is currently selected (visual overlay). */
    @Override
    public MediaItemEpoxyModel setSelected(boolean isSelected) {
        this.onMutation();
        this.isSelected = isSelected;
        return this;
    }

    /** @see GalleryMediaItemModel */
    @Override
    public MediaItemEpoxyModel setClickListener(
        @Nullable View.OnClickListener clickListener) {
        this.onMutation();
        this.clickListener = clickListener;
        return this;
    }

    /** @see GalleryMediaItemModel */
    @Override
    public MediaItemEpoxyModel setEnlargeItemListener(
        @Nullable View.OnClickListener enlargeItemListener) {
        this.onMutation();
        this.enlargeItemListener = enlargeItemListener;
        return this;
    }

    @Override
    public MediaItemEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MediaItemEpoxyModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_media_gallery;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // The check runs after super.addTo and the debug validation, so the exception comes from
        // addTo after the model was handed to the controller.
        if (!assignedFields.get(0)) {
            throw new IllegalStateException(
                "A value is required for setItem");
        }
    }

    @Override
    public void bind(@NonNull GalleryMediaItemModel object) {
        super.bind(object);
        object.setButtonClickListener(enlargeItemListener);
        object.setOverlayVisible(isSelected);
        object.setItem(item);
        object.setClickListener(clickListener);
    }

    @Override
    public void bind(@NonNull GalleryMediaItemModel object,
        @NonNull EpoxyModel previousModel) {
        // Any other previous model type gets a full bind of all four values.
        if (!(previousModel instanceof MediaItemEpoxyModel)) {
            bind(object);
            return;
        }
        MediaItemEpoxyModel that = (MediaItemEpoxyModel) previousModel;
        super.bind(object);
        // Listeners are compared by nullness: if the old model had listener A and this one has a
        // different non-null listener B, setButtonClickListener is not called and the view keeps
        // A.
        if ((enlargeItemListener == null) != (that.enlargeItemListener == null)) {
            object.setButtonClickListener(enlargeItemListener);
        }
        if (isSelected != that.isSelected) {
            object.setOverlayVisible(isSelected);
        }
        // Null-safe comparison: setItem runs when exactly one item is null, or both are non-null
        // and not equal.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            object.setItem(item);
        }
        if ((clickListener == null) != (that.clickListener == null)) {
            object.setClickListener(clickListener);
        }
    }

    @Override
    public void unbind(@NonNull GalleryMediaItemModel object) {
        // Clears both listeners on the view; the overlay and item stay as last bound.
        super.unbind(object);
        object.setClickListener(null);
        object.setButtonClickListener(null);
    }

    /**
     * Spans the full row.
     */
    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // With a grid of spanCount 3, each card takes all 3 columns, so one card fills each row.
        return spanCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MediaItemEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        MediaItemEpoxyModel that = (MediaItemEpoxyModel) o;
        if ((item != null ? !item.equals(that.item) : that.item != null)) {
            return false;
        }
        if (isSelected != that.isSelected) {
            return false;
        }
        // Listener identity does not affect equality, only whether each is set, matching hashCode.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        if ((enlargeItemListener == null) != (that.enlargeItemListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode() * 28629151;
        result = result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (isSelected ? 1 : 0);
        // Listeners add 1 or 0, so two models with different non-null listeners hash the same, as
        // equals requires.
        result = 31 * result + (clickListener != null ? 1 : 0);
        result = 31 * result + (enlargeItemListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GalleryMediaItemModelModel_{"
            + "item_MediaItem=" + item +
            ", isSelected_Boolean=" + isSelected +
            ", clickListener_OnClickListener=" + clickListener +
            ", enlargeItem_OnClickListener=" + enlargeItemListener +
            "}" + super.toString();
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, GalleryMediaItemModel object,
        int position) {
        validateStateHasNotChangedSinceAdded(
            "The model was changed between being added to the controller and being bound.",
            position);
    }

    @Override
    public void handlePostBind(GalleryMediaItemModel object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.",
            position);
    }
}
