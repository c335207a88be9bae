/*
 * Epoxy model for the inner title row of a settings group: it keeps one text value through its
 * TextHeaderModel superclass and inflates layout_group_inner_title. setText calls onMutation
 * before writing. handlePreBind and handlePostBind route to validateStateHasNotChangedSinceAdded,
 * so Epoxy can report a text change made after the model was added or during binding. equals and
 * hashCode combine the superclass result with the text, which is what Epoxy's diffing compares to
 * decide whether the row changed.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
Model displaying the inner title of a settings group.
**/
public class GroupInnerTitleModel extends TextHeaderModel implements GeneratedModel, GroupInnerTitleModelBuilder
{
    /**
     * Goes through bindHolder, which passes the holder to super.unbind, so unbinding ends in the
     * superclass.
     */
    @Override
    public void unbind(TextHeaderModel.HeaderHolder object) {
        bindHolder(object);
    }

    /**
     * Epoxy calls this before binding. The cast to HeaderHolder is unchecked, and the check runs
     * with the message for a change made after addTo.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder modelBuilder, Object object, int changedPropertyIndex) {
        handleChangeAfterAdded(modelBuilder, (TextHeaderModel.HeaderHolder) object, changedPropertyIndex);
    }

    @Override
    protected TextHeaderModel.HeaderHolder createNewHolder(ViewParent parent) {
        return new TextHeaderModel.HeaderHolder();
    }

    public void handleChangeDuringBind(TextHeaderModel.HeaderHolder object,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", changedPropertyIndex);
    }

    public void handleChangeAfterAdded(EpoxyViewHolder modelBuilder,
                                       TextHeaderModel.HeaderHolder view,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", changedPropertyIndex);
    }


    @Override
    public GroupInnerTitleModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public GroupInnerTitleModel ids(Number... ids) {
        super.id(ids);
        return this;
    }
    @Override
    public GroupInnerTitleModel setText(String text) {
        // onMutation runs before the text is stored through setText2 in the superclass.
        onMutation();
        super.setText2(text);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof GroupInnerTitleModel)) { return false; }
        if (!super.equals(o)) { return false; }
        GroupInnerTitleModel that = (GroupInnerTitleModel)o;

        // Null-safe text comparison: two null texts count as equal, but a null and a non-null text
        // do not.
        if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) { return false; }

        return true;
    }

    public void bindHolder(TextHeaderModel.HeaderHolder object) {
        super.unbind(object);
    }

    @Override
    public int hashCode() {
        // The scaled superclass hash plus the text hash, using 0 for a null text, so it covers the
        // same fields that equals checks.
        int result = super.hashCode() * 28629151 + (getText() != null ? getText().hashCode() : 0);

        return result;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        // The superclass step runs first, then addWithDebugValidation with the same controller.
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.layout_group_inner_title;
    }

    @Override
    public String toString() {
        return "GroupInnerTitleModel_{"
                + "text=" + getText()
                + "}"
                + super.toString();
    }

    /**
     * Runs after binding; the same validation, with the during-bind message, flags a setter called
     * from inside bind.
     */
    @Override
    public void handlePostBind(Object object, int changedPropertyIndex) {
        handleChangeDuringBind((TextHeaderModel.HeaderHolder) object, changedPropertyIndex);
    }
}
