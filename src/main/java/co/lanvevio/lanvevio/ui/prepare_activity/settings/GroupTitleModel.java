/*
 * Epoxy model for a settings-group title row using layout_title. It holds a text and the padded
 * flag that setFirstInList writes. Each setter calls onMutation before writing, and handlePreBind
 * and handlePostBind forward to validateStateHasNotChangedSinceAdded with an after-added or a
 * during-bind message. equals and hashCode cover padded and the text on top of the superclass
 * result, so a change in which title is first shows up in Epoxy's diff.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
Model to display a title of a group of settings.
**/
public class GroupTitleModel extends PaddedTextHeaderModel implements GeneratedModel, GroupTitleModelBuilder
{
    /**
     * Goes through bindHolder, which hands the holder to super.unbind; no other cleanup happens
     * here.
     */
    @Override
    public void unbind(PaddedHeaderHolder object) {
        bindHolder(object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder modelBuilder, Object object, int changedPropertyIndex) {
        handleChangeAfterAdded(modelBuilder, (PaddedHeaderHolder) object, changedPropertyIndex);
    }

    @Override
    protected PaddedHeaderHolder createNewHolder(ViewParent parent) {
        return new PaddedHeaderHolder();
    }

    public void handleChangeDuringBind(PaddedHeaderHolder object,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", changedPropertyIndex);
    }

    public void handleChangeAfterAdded(EpoxyViewHolder modelBuilder,
                                       PaddedHeaderHolder view,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", changedPropertyIndex);
    }



    @Override
    public GroupTitleModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public GroupTitleModel ids(Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * Stores its argument in the inherited padded field. equals and hashCode read that field, and
     * toString prints it as isFirstInList.
     */
    @Override
    public GroupTitleModel setFirstInList(boolean isFirst) {
        onMutation();
        this.padded = isFirst;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof GroupTitleModel)) { return false; }
        if (!super.equals(o)) { return false; }
        GroupTitleModel that = (GroupTitleModel)o;
        if (padded != that.padded) { return false; }

        if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) { return false; }

        return true;
    }

    /**
     * The text is stored through setText3 in the superclass; onMutation runs first so that a
     * change after addTo can be detected.
     */
    @Override
    public GroupTitleModel setText(String text) {
        onMutation();
        super.setText3(text);
        return this;
    }

    public void bindHolder(PaddedHeaderHolder object) {
        super.unbind(object);
    }



    @Override
    public int hashCode() {
        // Example: padded true adds 1 to the scaled superclass hash. The result is then multiplied
        // by 31 before the text hash is added, and a null text adds 0.
        int result = super.hashCode() * 28629151 + (padded ? 1 : 0);
        result = 31 * result + (getText() != null ? getText().hashCode() : 0);

        return result;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.layout_title;
    }

    @Override
    public String toString() {
        return "GroupTitleModel_{"
                + "isFirstInList=" + padded
                + ", text=" + getText()
                + "}"
                + super.toString();
    }

    @Override
    public void handlePostBind(Object object, int changedPropertyIndex) {
        handleChangeDuringBind((PaddedHeaderHolder) object, changedPropertyIndex);
    }
}
