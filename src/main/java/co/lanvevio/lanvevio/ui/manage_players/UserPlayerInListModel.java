/*
 * Epoxy list model for one participant row, holding a participant and an action listener through
 * ParticipantRowModel. Each fluent setter calls onMutation before storing its value, and the pre-
 * and post-bind hooks pass the position to validateStateHasNotChangedSinceAdded, so changes made
 * after the model is added to a controller are reported. Equality and hashing look only at whether
 * each field is set, never at its contents.
 */
package co.lanvevio.lanvevio.ui.manage_players;

import co.lanvevio.lanvevio.R;
import app.activity.BaseParticipant;

import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

public class UserPlayerInListModel extends ParticipantRowModel implements GeneratedModel, UserPlayerInListModelBuilder {
    public UserPlayerInListModel() {
    }

    /**
     * Reaches the superclass unbind through unbindHolder.
     */
    public void unbind(ParticipantHolder object) {
        this.unbindHolder((ParticipantHolder)object);
    }

    public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
        this.validateNotChangedBeforeBind(holder, (ParticipantHolder)object, position);
    }

    /**
     * Only nullness is compared: two models holding different non-null participants, and listeners
     * alike in presence, count as equal once super.equals agrees.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof UserPlayerInListModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            ParticipantRowModel that = (UserPlayerInListModel)o;
            // o is reused to hold the other model's participant for the null check below.
            o = that.getParticipant();
            if ((this.getParticipant() == null) != (o == null)) {
                return false;
            } else {
                return (this.getListener() == null) == (that.getListener() == null);
            }
        }
    }

    public int hashCode() {
        int result = super.hashCode();
        // Example: superclass hash h, participant set, listener null gives (h*28629151 + 1)*31 +
        // 0; swapping one non-null participant for another leaves the hash unchanged, matching
        // equals.
        int result1 = (result * 28629151 + (this.getParticipant() != null ? 1 : 0)) * 31 + (this.getListener() != null ? 1 : 0);
        return result1;
    }

    public void addTo(EpoxyController entityHelper) {
        super.addTo(entityHelper);
        this.addWithDebugValidation(entityHelper);
    }

    public void unbindHolder(ParticipantHolder holder) {
        super.unbind(holder);
    }

    protected ParticipantHolder createNewHolder(ViewParent parent) {
        return new ParticipantHolder();
    }

    public void validateNotChangedDuringBind(ParticipantHolder object, int position) {
        // Reports a change made while binding, with the position in the check.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Only the position reaches validateStateHasNotChangedSinceAdded; the diff and the holder go unused.
     */
    public void validateNotChangedBeforeBind(EpoxyViewHolder diff, ParticipantHolder object, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    protected int getDefaultLayout() {
        return R.layout.item_user_player_in_list;
    }

    public UserPlayerInListModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Passes all numbers to the superclass varargs id and returns this for chaining.
     */
    public UserPlayerInListModel ids(Number... ids) {
        super.id(ids);
        return this;
    }

    public UserPlayerInListModel listener(ParticipantActionListener listener) {
        // onMutation is called before the new value is stored; keep that order in the other setter too.
        this.onMutation();
        super.setListener(listener);
        return this;
    }

    public String toString() {
        return "UserPlayerInListModel_{participant=" + this.getParticipant() + ", listener=" + this.getListener() + "}" + super.toString();
    }

    /**
     * Returns this so calls chain through UserPlayerInListModelBuilder.
     */
    public UserPlayerInListModel participant(BaseParticipant participant) {
        this.onMutation();
        super.setParticipant(participant);
        return this;
    }

    public void handlePostBind(Object o, int position) {
        // Runs after binding; the cast expects a ParticipantHolder.
        this.validateNotChangedDuringBind((ParticipantHolder)o, position);
    }
}
