/*
 * Epoxy model for one interest row, carrying an InterestItem and a click handler through
 * PlayerInterestItemModel. The setters call onMutation before storing, the bind hooks pass the
 * position to validateStateHasNotChangedSinceAdded, and unbind reaches the superclass unbind
 * through bindPlayerInterest. Equality and hashing compare both fields by value, so models with
 * equal interests still differ if their handlers are not equal.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import co.lanvevio.lanvevio.R;
import kotlin.jvm.functions.Function1;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

public class PlayerInterestModel extends PlayerInterestItemModel implements com.airbnb.epoxy.GeneratedModel, PlayerInterestModelBuilder {
    public PlayerInterestModel() {
    }

    @Override
    public void unbind(PlayerInterestViewHolder object) {
        // Reaches the superclass unbind through bindPlayerInterest.
        bindPlayerInterest(object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, Object object, int i) {
        // The holder is cast to PlayerInterestViewHolder before the pre-bind check.
        validateNotChangedBeforeBind(holder, (PlayerInterestViewHolder) object, i);
    }

    @Override
    public void handlePostBind(Object object, int i) {
        validateNotChangedDuringBind((PlayerInterestViewHolder) object, i);
    }

    @Override
    protected PlayerInterestViewHolder createNewHolder(ViewParent viewParent) {
        return new PlayerInterestViewHolder();
    }

    public void validateNotChangedDuringBind(PlayerInterestViewHolder playerInterestViewHolder, int i) {
        // Reports a change made while binding, with the position in the check.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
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
        // Null-safe check: both null counts as equal, one null does not, otherwise
        // InterestItem.equals decides.
        if (getPlayerInterest() == null ? that.getPlayerInterest() != null : !getPlayerInterest().equals(that.getPlayerInterest())) {
            return false;
        }
        // The handler is compared with its own equals; for handlers that keep identity equality, a
        // new instance makes the models unequal.
        if (getOnInterestClick() == null ? that.getOnInterestClick() != null : !getOnInterestClick().equals(that.getOnInterestClick())) {
            return false;
        }
        return true;
    }

    public void validateNotChangedBeforeBind(EpoxyViewHolder holder, PlayerInterestViewHolder playerInterestViewHolder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    public PlayerInterestModel id(long j) {
        super.id(j);
        return this;
    }

    /**
     * CharSequence id overload, the one PlayerInterestModelBuilder exposes; returns this for
     * chaining.
     */
    public PlayerInterestModel id(CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Example: superclass hash h, interest hash k, no handler gives (h*28629151 + k)*31 + 0;
        // int arithmetic wraps on overflow.
        return (((result * 28629151) + (getPlayerInterest() != null ? getPlayerInterest().hashCode() : 0)) * 31) + (getOnInterestClick() != null ? getOnInterestClick().hashCode() : 0);
    }

    public PlayerInterestModel onInterestClick(Function1 onInterestClick) {
        // onMutation runs before the handler is stored, as in the other setter.
        onMutation();
        super.setOnInterestClick(onInterestClick);
        return this;
    }

    public PlayerInterestModel setOnSelectListener(InterestItem playerInterest) {
        // Stores the interest item shown by the row, after onMutation.
        onMutation();
        super.setPlayerInterest(playerInterest);
        return this;
    }

    public void bindPlayerInterest(PlayerInterestViewHolder viewHolder) {
        super.unbind(viewHolder);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_player_interest;
    }

    @Override
    public String toString() {
        // Lists only the interest, followed by the superclass string.
        return "PlayerInterestModel_{playerInterest=" + getPlayerInterest() + "}" + super.toString();
    }
}
