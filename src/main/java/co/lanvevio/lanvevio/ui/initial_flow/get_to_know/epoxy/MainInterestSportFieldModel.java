/*
 * Shows one SportField and its selected flag through a SportCategoryViewHolder inflated from
 * item_main_interest_sport_field. The sport field, the selection flag and an
 * InterestSelectionListener are set through chained methods that call onMutation first. All three
 * values feed equals and hashCode, with the listener counted only by presence. addTo stores the
 * hashCode, and the pre- and post-bind hooks verify it. To change the selection after adding, a
 * new model with the new flag is needed, since changing this one is rejected.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import co.lanvevio.lanvevio.repositories.SportField;
import co.lanvevio.lanvevio.ui.views.sport_categories.SportCategoryViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for sport field under a main interest.
 */
public class MainInterestSportFieldModel extends SportFieldModel implements GeneratedModel, MainInterestSportFieldModelBuilder {

    /**
     * Compares against the hashCode stored at add time, which catches edits made between addTo and
     * binding.
     */
    public void verifyNotChangedBeforeBind(EpoxyViewHolder viewHolder, SportCategoryViewHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    /**
     * Fails if bind changes the sport field or the selection flag.
     */
    public void verifyNotChangedDuringBind(SportCategoryViewHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    /**
     * Returns the inherited flag unchanged; equals, hashCode and toString read the selection
     * through it.
     */
    @Override
    public boolean getSelected() {
        return super.getSelected();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is added first, and then addWithDebugValidation records the hashCode used by
        // both bind checks.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Shared path to the superclass unbind, reached from unbind below.
     */
    public void unbindHolder(SportCategoryViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected SportCategoryViewHolder createNewHolder(ViewParent parent) {
        // The holder starts without a view; Epoxy supplies it when binding.
        return new SportCategoryViewHolder();
    }

    @Override
    public MainInterestSportFieldModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_main_interest_sport_field;
    }

    @Override
    public String toString() {
        // Lists the sport field, the selection and the listener, then the base model's
        // description.
        return "MainInterestSportFieldModel_{sportField=" + getSportField() + ", isSelected=" + getSelected() + ", listener=" + getListener() + "}" + super.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MainInterestSportFieldModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        MainInterestSportFieldModel mainInterestSportFieldModel = (MainInterestSportFieldModel) obj;
        mainInterestSportFieldModel.getClass();
        // Sport fields are compared with their own equals, and two nulls count as equal.
        if (getSportField() == null ? mainInterestSportFieldModel.getSportField() != null : !getSportField().equals(mainInterestSportFieldModel.getSportField())) {
            return false;
        }
        // Selection is part of equality, so two models for the same field differ when only the
        // flag differs.
        if (getSelected() != mainInterestSportFieldModel.getSelected()) {
            return false;
        }
        // Only listener presence counts here.
        return (getListener() == null) == (mainInterestSportFieldModel.getListener() == null);
    }

    @Override
    public int hashCode() {
        int result = ((super.hashCode() * 28629151) + (getSportField() != null ? getSportField().hashCode() : 0)) * 31;
        // Example: a null sport field, selected true and a listener present give super.hashCode()
        // * 28629151 * 961 + 32, with int overflow wrapping.
        return ((result + (getSelected() ? 1 : 0)) * 31) + (getListener() != null ? 1 : 0);
    }

    @Override
    public void unbind(SportCategoryViewHolder holder) {
        unbindHolder(holder);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int i) {
        // The holder here comes from createNewHolder, so the cast to SportCategoryViewHolder
        // matches.
        verifyNotChangedBeforeBind(viewHolder, (SportCategoryViewHolder) holder, i);
    }

    @Override
    public void handlePostBind(Object holder, int i) {
        verifyNotChangedDuringBind((SportCategoryViewHolder) holder, i);
    }

    @Override
    public MainInterestSportFieldModel field(SportField sportField) {
        // onMutation lets Epoxy refuse the change once the model is in a controller.
        onMutation();
        super.setSportField(sportField);
        return this;
    }

    @Override
    public MainInterestSportFieldModel isSelected(boolean isSelected) {
        onMutation();
        // Writes the inherited selected flag that getSelected returns.
        super.setSelected(isSelected);
        return this;
    }

    @Override
    public MainInterestSportFieldModel listener(InterestSelectionListener listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    @Override
    public MainInterestSportFieldModel ids(Number... ids) {
        // Folds every number into a single model id.
        super.id(ids);
        return this;
    }
}
