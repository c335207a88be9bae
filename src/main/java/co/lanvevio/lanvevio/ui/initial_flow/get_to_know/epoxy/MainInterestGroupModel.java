/*
 * Shows one MainInterest through a MainInterestHolder inflated from item_main_interest_group,
 * together with an InterestSelectionListener. Both values are set through the chained builder
 * methods, which call onMutation before writing. addTo records the hashCode at add time, and the
 * pre- and post-bind hooks check that it is unchanged, so Epoxy's validation reports a change to
 * either value made after adding.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import co.lanvevio.lanvevio.repositories.MainInterest;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for a main interest group.
 */
public class MainInterestGroupModel extends MainInterestModel implements GeneratedModel, MainInterestGroupModelBuilder {

    /**
     * Fails if bind itself changed a property that hashCode covers.
     */
    public void verifyNotChangedDuringBind(MainInterestModel.MainInterestHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int i) {
        // The object is the holder from createNewHolder, so this cast matches.
        verifyNotChangedBeforeBind(viewHolder, (MainInterestModel.MainInterestHolder) holder, i);
    }

    /**
     * Catches edits made between addTo and binding by comparing against the hashCode stored in
     * addWithDebugValidation.
     */
    public void verifyNotChangedBeforeBind(EpoxyViewHolder viewHolder, MainInterestModel.MainInterestHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is added to the controller first, and then its hashCode is stored for the bind
        // checks.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void unbind(MainInterestModel.MainInterestHolder holder) {
        unbindHolder(holder);
    }

    /**
     * Shared path to the superclass unbind, used by unbind above.
     */
    public void unbindHolder(MainInterestModel.MainInterestHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected MainInterestModel.MainInterestHolder createNewHolder(ViewParent parent) {
        // The holder is created without a view; Epoxy supplies the view when binding.
        return new MainInterestModel.MainInterestHolder();
    }

    @Override
    public MainInterestGroupModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_main_interest_group;
    }

    @Override
    public String toString() {
        return "MainInterestGroupModel_{interest=" + getMainInterest() + ", listener=" + getListener() + "}" + super.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MainInterestGroupModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        MainInterestGroupModel mainInterestGroupModel = (MainInterestGroupModel) obj;
        mainInterestGroupModel.getClass();
        // Interests are compared with their own equals, and two nulls count as equal.
        if (getMainInterest() == null ? mainInterestGroupModel.getMainInterest() != null : !getMainInterest().equals(mainInterestGroupModel.getMainInterest())) {
            return false;
        }
        // Only listener presence is compared, so swapping one non-null listener for another keeps
        // the models equal.
        return (getListener() == null) == (mainInterestGroupModel.getListener() == null);
    }

    @Override
    public int hashCode() {
        // Example: a null interest with a listener present gives super.hashCode() * 28629151 * 31
        // + 1, with int overflow wrapping.
        int result = ((super.hashCode() * 28629151) + (getMainInterest() != null ? getMainInterest().hashCode() : 0)) * 31;
        return result + (getListener() != null ? 1 : 0);
    }

    @Override
    public MainInterestGroupModel mainInterest(MainInterest interest) {
        // onMutation lets Epoxy refuse the change once the model sits in a controller.
        onMutation();
        super.setMainInterest(interest);
        return this;
    }

    @Override
    public MainInterestGroupModel listener(InterestSelectionListener listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    @Override
    public MainInterestGroupModel ids(Number... ids) {
        // Builds a single model id from all the given numbers.
        super.id(ids);
        return this;
    }

    @Override
    public void handlePostBind(Object holder, int i) {
        verifyNotChangedDuringBind((MainInterestModel.MainInterestHolder) holder, i);
    }
}
