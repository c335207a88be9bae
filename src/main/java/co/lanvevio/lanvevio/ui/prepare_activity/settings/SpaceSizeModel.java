/*
 * Epoxy model for a full-width spacer row: it inflates layout_space_framed and pushes two nullable
 * Integer resources, color and height, into a SpaceModel view. A full bind sets both. A bind
 * against a previous SpaceSizeModel sets only the values that differ, and any other previous model
 * falls back to the full bind. setTitleRes writes color, and equals, hashCode and toString use
 * both fields. handlePreBind and handlePostBind run validateStateHasNotChangedSinceAdded with
 * after-added and during-bind messages.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Model representing an empty space with an optional color and height.
 */
public class SpaceSizeModel extends EpoxyModel implements GeneratedModel, SpaceSizeModelBuilder {

    /**
     * Color resource passed unchanged to setBackgroundColorRes, null included; setTitleRes is the
     * setter that writes it.
     */
    private Integer color = null;
    /**
     * Height resource passed unchanged to setHeightRes on bind, null included.
     */
    private Integer height = null;

    @Override
    protected int getDefaultLayout() {
        return R.layout.layout_space_framed;
    }

    /**
     * Always the full span count, so the spacer takes a whole row of the grid.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * super.bind runs before both view setters, and then color and height are applied in that
     * order.
     */
    public void bindFields(SpaceModel v) {
        super.bind(v);
        v.setBackgroundColorRes(color);
        v.setHeightRes(height);
    }

    @Override
    public void bind(Object object) {
        bindFields((SpaceModel) object);
    }

    /**
     * Diff bind example: a previous color of 5 and height of null, against this model's color of 7
     * and height of null, calls only setBackgroundColorRes(7). Equal fields, including two nulls,
     * are skipped.
     */
    public void bindChangesFrom(SpaceModel v,
                                EpoxyModel previousModel) {
        if ((previousModel instanceof SpaceSizeModel)) {
            SpaceSizeModel that = (SpaceSizeModel)previousModel;
            super.bind(v);
            if (this.color != null ? !this.color.equals(that.color) : that.color != null) {
                v.setBackgroundColorRes(color);
            }
            if (this.height != null ? !this.height.equals(that.height) : that.height != null) {
                v.setHeightRes(height);
            }
        } else {
            // A previous model of another type has no field values to compare against, so every
            // field is rebound.
            bindFields(v);
        }
    }

    @Override
    public void bind(Object object, EpoxyModel previousModel) {
        bindChangesFrom((SpaceModel) object, previousModel);
    }

    public void handleChangeDuringBind(SpaceModel object,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", changedPropertyIndex);
    }

    public void handleChangeAfterAdded(EpoxyViewHolder modelBuilder,
                                       SpaceModel view,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", changedPropertyIndex);
    }

    /**
     * onMutation is called before the field is written, as in every other state setter in these models.
     */
    @Override
    public SpaceSizeModel setTitleRes(Integer colorRes) {
        onMutation();
        this.color = colorRes;
        return this;
    }

    @Override
    public SpaceSizeModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SpaceSizeModel ids(Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * Unlike setTitleRes, this forwards straight to spanSizeOverride without calling onMutation.
     */
    @Override
    public SpaceSizeModel setInfo(EpoxyModel.SpanSizeOverrideCallback info) {
        super.spanSizeOverride(info);
        return this;
    }

    /**
     * Forwards to super.unbind; unbind reaches the superclass only through this method.
     */
    public void bindModel(SpaceModel object) {
        super.unbind(object);
    }

    @Override
    public void unbind(Object object) {
        bindModel((SpaceModel) object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder modelBuilder, Object object, int changedPropertyIndex) {
        handleChangeAfterAdded(modelBuilder, (SpaceModel)object, changedPropertyIndex);
    }

    @Override
    public void handlePostBind(Object object, int changedPropertyIndex) {
        handleChangeDuringBind((SpaceModel) object, changedPropertyIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof SpaceSizeModel)) { return false; }
        if (!super.equals(o)) { return false; }
        SpaceSizeModel that = (SpaceSizeModel)o;

        // Each Integer is compared with equals in a null-safe way, so two null fields match.
        if (color != null ? !color.equals(that.color) : that.color != null) { return false; }
        if (height != null ? !height.equals(that.height) : that.height != null) { return false; }

        return true;
    }

    @Override
    public int hashCode() {
        // The color hash, or 0 for null, is added to the scaled superclass hash; the height hash,
        // or 0 for null, is added after multiplying by 31.
        int result = super.hashCode() * 28629151 + (color != null ? color.hashCode() : 0);
        result = 31 * result + (height != null ? height.hashCode() : 0);

        return result;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public String toString() {
        return "SpaceModelModel_{"
                + "color_Integer=" + color
                + ", height_Integer=" + height
                + "}"
                + super.toString();
    }
}
