/*
 * Epoxy model for the arrow divider between steps, inflating layout_steps_arrow_divider with an
 * ArrowHolder from StepsArrowModelBase. It holds no state of its own: equals only adds a type
 * check to the superclass result, and hashCode scales the superclass hash by a fixed factor.
 * handlePreBind and handlePostBind still run validateStateHasNotChangedSinceAdded with the
 * after-added and during-bind messages.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Model displaying the arrow between steps.
 */
public class StepsArrowModel extends StepsArrowModelBase implements GeneratedModel, StepsArrowModelBuilder {

    @Override
    public void unbind(Object object) {
        // unbind forwards to bindHolder, which hands the holder to unbind. The cast to ArrowHolder is
        // unchecked.
        bindHolder((StepsArrowModelBase.ArrowHolder) object);
    }

    /**
     * A new ArrowHolder is created for each view Epoxy creates for this model.
     */
    @Override
    protected StepsArrowModelBase.ArrowHolder createNewHolder(ViewParent parent) {
        return new StepsArrowModelBase.ArrowHolder();
    }

    /**
     * This is the post-bind check; handlePostBind calls it after casting the holder.
     */
    public void throwChangedDuringBind(StepsArrowModelBase.ArrowHolder object,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", changedPropertyIndex);
    }

    public void handleChangeAfterAdded(EpoxyViewHolder modelBuilder,
                                       StepsArrowModelBase.ArrowHolder view,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", changedPropertyIndex);
    }

    @Override
    public void handlePostBind(Object object, int changedPropertyIndex) {
        throwChangedDuringBind((StepsArrowModelBase.ArrowHolder)object, changedPropertyIndex);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder modelBuilder, Object object, int changedPropertyIndex) {
        handleChangeAfterAdded(modelBuilder, (StepsArrowModelBase.ArrowHolder)object, changedPropertyIndex);
    }


    /**
     * Passes the numbers to the superclass id, which builds the model id from them.
     */
    @Override
    public StepsArrowModel ids(Number... ids) {
        super.id(ids);
        return this;
    }

    public void bindHolder(ArrowHolder object) {
        super.unbind(object);
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public StepsArrowModel id(long id) {
        super.id(id);
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        // Any object that is not a StepsArrowModel is unequal, including other subclasses of
        // StepsArrowModelBase.
        if (!(o instanceof StepsArrowModel)) { return false; }
        if (!super.equals(o)) { return false; }

        return true;
    }

    @Override
    public int hashCode() {
        // With no fields of its own, only the superclass hash times the fixed factor goes in,
        // which matches equals.
        int result = super.hashCode() * 923521;

        return result;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.layout_steps_arrow_divider;
    }

    @Override
    public String toString() {
        return "StepsArrowModel_{"
                + "}"
                + super.toString();
    }
}
