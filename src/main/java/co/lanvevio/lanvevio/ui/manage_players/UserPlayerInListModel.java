package co.lanvevio.lanvevio.ui.manage_players;

import app.activity.BaseParticipant;

import android.view.ViewParent;

import com.airbnb.epoxy.A_2;
import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.z_2;

/**
 * Row model for one participant. Its setters return this concrete type, so chained calls keep
 * access to its own methods.
 */
public class UserPlayerInListModel extends ParticipantRowModel implements A_2, UserPlayerInListModelBuilder {
    public UserPlayerInListModel() {
    }

    public void M4(Object object) {
        this.unbindHolder((ParticipantHolder)object);
    }

    public void Z3(z_2 holder, Object object, int position) {
        this.validateNotChangedBeforeBind(holder, (ParticipantHolder)object, position);
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof UserPlayerInListModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            // Participant and listener count only by being set or unset, not by content. This
            // matches hashCode below.
            ParticipantRowModel that = (UserPlayerInListModel)o;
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
        // 28629151 is 31^5. With a super hash of 1 and both fields set: (28629151 + 1) * 31 + 1 =
        // 887503713. Larger results wrap as int.
        int result1 = (result * 28629151 + (this.getParticipant() != null ? 1 : 0)) * 31 + (this.getListener() != null ? 1 : 0);
        return result1;
    }

    public void l4(n_2 entityHelper) {
        super.l4(entityHelper);
        this.m4(entityHelper);
    }

    public void unbindHolder(ParticipantHolder holder) {
        super.unbindHolder(holder);
    }

    protected ParticipantHolder R4(ViewParent parent) {
        return new ParticipantHolder();
    }

    public void validateNotChangedDuringBind(ParticipantHolder object, int position) {
        this.N4("The model was changed during the bind call.", position);
    }

    /**
     * Only the position reaches N4; the diff and the holder go unused.
     */
    public void validateNotChangedBeforeBind(z_2 diff, ParticipantHolder object, int position) {
        this.N4("The model was changed between being added to the controller and being bound.", position);
    }

    protected int r4() {
        return 2131558721;
    }

    public UserPlayerInListModel y4(long id) {
        super.y4(id);
        return this;
    }

    /**
     * ids may be an empty array; it is passed on as given.
     */
    public UserPlayerInListModel ids(Number... ids) {
        super.A4(ids);
        return this;
    }

    public UserPlayerInListModel listener(ParticipantActionListener listener) {
        // F4 is called before the new value is stored; keep that order in the other setter too.
        this.F4();
        super.setListener(listener);
        return this;
    }

    public String toString() {
        return "UserPlayerInListModel_{participant=" + this.getParticipant() + ", listener=" + this.getListener() + "}" + super.toString();
    }

    public UserPlayerInListModel participant(BaseParticipant participant) {
        this.F4();
        super.setParticipant(participant);
        return this;
    }

    public void z0(Object o, int position) {
        this.validateNotChangedDuringBind((ParticipantHolder)o, position);
    }
}
