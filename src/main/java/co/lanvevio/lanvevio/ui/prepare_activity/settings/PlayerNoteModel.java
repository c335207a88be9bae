/*
 * Describes a clickable player-note row drawn with item_player_note, holding only a click listener
 * beyond the base Epoxy state. The listener setter calls onMutation, addTo stores the hash, and
 * the bind hooks compare against that hash, so equals and hashCode decide whether the row counts
 * as changed.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class PlayerNoteModel extends ClickableSettingModel
        implements GeneratedModel<ClickableSettingModel.ClickableSettingHolder> {

    public PlayerNoteModel() {
    }

    @Override
    public void unbind(ClickableSettingModel.ClickableSettingHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected ClickableSettingModel.ClickableSettingHolder createNewHolder(ViewParent parent) {
        return new ClickableSettingModel.ClickableSettingHolder();
    }

    @Override
    public void handlePostBind(ClickableSettingModel.ClickableSettingHolder holder, int i) {
        // Fails if anything changed the hash stored at add time while the row was being bound.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, ClickableSettingModel.ClickableSettingHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public PlayerNoteModel id(long id) {
        super.id(id);
        return this;
    }

    public PlayerNoteModel ids(Number... numbers) {
        super.id(numbers);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PlayerNoteModel)) return false;
        if (!super.equals(o)) return false;
        // The cast target is the base type because only getListener is read from it.
        ClickableSettingModel that = (PlayerNoteModel) o;
        // The listener is only compared by presence
        return (getListener() == null) == (that.getListener() == null);
    }

    /**
     * Goes through onMutation, so the listener cannot be replaced after the row is added to a
     * controller.
     */
    public PlayerNoteModel listener(View.OnClickListener listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    /**
     * With a listener set, the result is super.hashCode() * 31^5 + 1. Replacing one listener with
     * another leaves the result the same, so swapping listeners alone is not a change.
     */
    @Override
    public int hashCode() {
        // 28629151 == 31^5
        return super.hashCode() * 28629151 + (getListener() != null ? 1 : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Stores the hash that handlePreBind and handlePostBind later check.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_player_note;
    }

    @Override
    public String toString() {
        return "PlayerNoteModel_{listener=" + getListener() + "}" + super.toString();
    }
}
