/*
 * Epoxy row model for picking a participant, built on OptionItemModel and filling in the builder
 * setters, bind hooks and value equality. Setters that change state call onMutation before
 * writing. addTo adds the model and registers it for debug validation, and the pre- and post-bind
 * hooks check the state recorded then. equals and hashCode read the same three things: the
 * participant item, the selected flag and whether a click listener is set. Because they match,
 * Epoxy diffing and those checks agree on what counts as a change.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

import co.lanvevio.lanvevio.R;
import app.activity.BaseParticipant;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import android.view.View;
import android.view.ViewParent;

public class ChooseParticipantModel extends OptionItemModel implements ChooseParticipantModelBuilder, GeneratedModel<OptionItemModel.Holder> {
    @Override
    protected Holder createNewHolder(ViewParent parent) {
        // The parent argument is ignored; every row gets a fresh Holder built with no arguments.
        return new Holder();
    }

    @Override
    protected int getDefaultLayout() {
        // layout resource id
        return R.layout.item_select_pod;
    }

    @Override
    public void handlePostBind(Holder object, int position) {
        // After binding, Epoxy compares the current hashCode with the one captured when the model
        // was added, so writing a field during bind fails here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(ChooseParticipantModel.Holder object) {
        super.unbind(object);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder eph, final ChooseParticipantModel.Holder pass, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof ChooseParticipantModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ChooseParticipantModel that = (ChooseParticipantModel) o;

        // Null-safe item comparison: two null items match, but a null and a non-null item do not.
        if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null) return false;
        if (selected != that.selected) return false;
        // Listeners are compared only by presence, so two models holding different listener
        // instances still count as equal, and a new listener alone does not cause a rebind.
        return (getClickListener() == null) == (that.getClickListener() == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 31^5
        result = 28629151 * result + (getItem() != null ? getItem().hashCode() : 0);
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ChooseParticipantModel_{" +
                "participant=" + getItem() +
                ", isLast=" + selected +
                ", clickListener=" + getClickListener() +
                "}" + super.toString();
    }

    @Override
    public ChooseParticipantModel setModelId(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel<Holder> id(long id) {
        // Routed through setModelId, which calls the superclass id directly, so the two overrides
        // do not recurse into each other.
        return setModelId(id);
    }

    @Override
    public ChooseParticipantModel setParticipant(BaseParticipant participant) {
        // onMutation comes before the write so Epoxy can reject the change if the model is already
        // added to a controller.
        onMutation();
        super.setItem(participant);
        return this;
    }

    @Override
    public ChooseParticipantModel setLabel(CharSequence text) {
        // The text is used only to derive the model id; nothing is stored for display, and
        // onMutation is not called.
        super.id(text);
        return this;
    }

    @Override
    public ChooseParticipantModel clickListener(View.OnClickListener clickListener) {
        onMutation();
        super.setClickListener(clickListener);
        return this;
    }

    @Override
    public ChooseParticipantModel setLast(boolean last) {
        onMutation();
        // The argument is kept in the selected field, which equals, hashCode and toString all
        // read.
        selected = last;
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after the superclass add, so the hash recorded for the bind checks reflects the
        // model as added.
        addWithDebugValidation(controller);
    }
}
