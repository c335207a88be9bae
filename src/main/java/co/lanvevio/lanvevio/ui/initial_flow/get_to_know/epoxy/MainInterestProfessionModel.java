/*
 * Shows one Profession through a ProfessionHolder inflated from item_main_interest_profession,
 * with an InterestSelectionListener attached. The profession and listener setters call onMutation
 * before writing, and each returns the model for chaining. addTo stores the hashCode when the
 * model is added, and the pre- and post-bind hooks compare against it. A profession swapped after
 * adding is therefore reported by Epoxy's validation rather than bound silently.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import co.lanvevio.lanvevio.repositories.Profession;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for main interest-based profession.
 */
public class MainInterestProfessionModel extends ProfessionModel implements GeneratedModel, MainInterestProfessionModelBuilder {

    /**
     * Checked after bind; an edit inside bind changes hashCode and fails here.
     */
    public void verifyNotChangedDuringBind(ProfessionModel.ProfessionHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int i) {
        // Epoxy passes the holder from createNewHolder, so this cast to ProfessionHolder holds.
        verifyNotChangedBeforeBind(viewHolder, (ProfessionModel.ProfessionHolder) holder, i);
    }

    /**
     * Detects edits between addTo and binding against the hashCode stored in
     * addWithDebugValidation.
     */
    public void verifyNotChangedBeforeBind(EpoxyViewHolder viewHolder, ProfessionModel.ProfessionHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Adds the model to the controller, then stores the hashCode the bind checks rely on.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void unbind(ProfessionModel.ProfessionHolder holder) {
        unbindHolder(holder);
    }

    /**
     * Both unbind paths end at the superclass unbind.
     */
    public void unbindHolder(ProfessionModel.ProfessionHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected ProfessionModel.ProfessionHolder createNewHolder(ViewParent parent) {
        // Created without a view, which Epoxy attaches when binding.
        return new ProfessionModel.ProfessionHolder();
    }

    @Override
    public MainInterestProfessionModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_main_interest_profession;
    }

    @Override
    public String toString() {
        return "MainInterestProfessionModel_{profession=" + getProfession() + ", listener=" + getListener() + "}" + super.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MainInterestProfessionModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        MainInterestProfessionModel mainInterestProfessionModel = (MainInterestProfessionModel) obj;
        mainInterestProfessionModel.getClass();
        // Professions are compared with their own equals, and two nulls count as equal.
        if (getProfession() == null ? mainInterestProfessionModel.getProfession() != null : !getProfession().equals(mainInterestProfessionModel.getProfession())) {
            return false;
        }
        // Listeners matter only by presence, so a different non-null listener alone does not make
        // the models unequal.
        return (getListener() == null) == (mainInterestProfessionModel.getListener() == null);
    }

    @Override
    public int hashCode() {
        // Example: a null profession with no listener gives super.hashCode() * 28629151 * 31 + 0.
        int result = ((super.hashCode() * 28629151) + (getProfession() != null ? getProfession().hashCode() : 0)) * 31;
        return result + (getListener() != null ? 1 : 0);
    }

    @Override
    public MainInterestProfessionModel profession(Profession profession) {
        // onMutation comes first so that Epoxy can reject edits to an already-added model.
        onMutation();
        super.setProfession(profession);
        return this;
    }

    @Override
    public MainInterestProfessionModel listener(InterestSelectionListener listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    @Override
    public MainInterestProfessionModel ids(Number... ids) {
        // Combines all the numbers into one model id.
        super.id(ids);
        return this;
    }

    @Override
    public void handlePostBind(Object holder, int i) {
        verifyNotChangedDuringBind((ProfessionModel.ProfessionHolder) holder, i);
    }
}
