package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import Qc.l_2;

import android.view.ViewParent;

import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.z_2;

/**
 * Model for one interest row. Unlike UserPlayerInListModel, equality here uses the field contents.
 */
public class PlayerInterestModel extends PlayerInterestItemModel implements com.airbnb.epoxy.A_2, PlayerInterestModelBuilder {
    public PlayerInterestModel() {
    }

    @Override
    public void M4(Object object) {
        bindPlayerInterest((PlayerInterestViewHolder) object);
    }

    @Override
    public void Z3(z_2 holder, Object object, int i) {
        validateNotChangedBeforeBind(holder, (PlayerInterestViewHolder) object, i);
    }

    @Override
    public void z0(Object object, int i) {
        validateNotChangedDuringBind((PlayerInterestViewHolder) object, i);
    }

    @Override
    protected PlayerInterestViewHolder R4(ViewParent viewParent) {
        return new PlayerInterestViewHolder();
    }

    public void validateNotChangedDuringBind(PlayerInterestViewHolder playerInterestViewHolder, int i) {
        N4("The model was changed during the bind call.", i);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PlayerInterestModel)) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }
        PlayerInterestModel that = (PlayerInterestModel) other;
        // playerInterest and onInterestClick are compared null-safely with equals; both must
        // match.
        if (getPlayerInterest() == null ? that.getPlayerInterest() != null : !getPlayerInterest().equals(that.getPlayerInterest())) {
            return false;
        }
        if (getOnInterestClick() == null ? that.getOnInterestClick() != null : !getOnInterestClick().equals(that.getOnInterestClick())) {
            return false;
        }
        return true;
    }

    public void validateNotChangedBeforeBind(z_2 holder, PlayerInterestViewHolder playerInterestViewHolder, int i) {
        N4("The model was changed between being added to the controller and being bound.", i);
    }

    public PlayerInterestModel y4(long j) {
        super.y4(j);
        return this;
    }

    public PlayerInterestModel id(CharSequence charSequence) {
        super.z4(charSequence);
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the same 31^5 and 31 multipliers as UserPlayerInListModel. A null field adds 0,
        // otherwise its own hashCode is added.
        return (((result * 28629151) + (getPlayerInterest() != null ? getPlayerInterest().hashCode() : 0)) * 31) + (getOnInterestClick() != null ? getOnInterestClick().hashCode() : 0);
    }

    public PlayerInterestModel onInterestClick(l_2 onInterestClick) {
        // F4 runs before the handler is stored, as in the other setter.
        F4();
        super.setOnInterestClick(onInterestClick);
        return this;
    }

    /**
     * Despite its name, this only stores the item as playerInterest and returns this for chaining.
     */
    public PlayerInterestModel setOnSelectListener(InterestItem playerInterest) {
        F4();
        super.setPlayerInterest(playerInterest);
        return this;
    }

    public void bindPlayerInterest(PlayerInterestViewHolder viewHolder) {
        super.V4(viewHolder);
    }

    @Override
    public void l4(n_2 controller) {
        super.l4(controller);
        m4(controller);
    }

    @Override
    protected int r4() {
        return 2131558821;
    }

    @Override
    public String toString() {
        // onInterestClick is left out of the text; only playerInterest and the super part appear.
        return "PlayerInterestModel_{playerInterest=" + getPlayerInterest() + "}" + super.toString();
    }
}
