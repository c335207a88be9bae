/*
 * Epoxy row model for one referral log entry that extends ReferralLogModel with a copy callback.
 * setLog stores the BPReferralLog as the reward and setOnCopyListener stores the Function1, and
 * both call onMutation first. addTo registers the model for debug validation. The bind hooks then
 * compare its hashCode, built from the reward and the listener, with the value recorded at add
 * time. Each view gets a new ReferralLogModel.Holder and a fixed layout.
 */
package co.lanvevio.lanvevio.ui.referrals;

import co.lanvevio.lanvevio.R;
import kotlin.jvm.functions.Function1;

import android.view.ViewParent;

import com.lanvevio.blazepodnetwork.model.BPReferralLog;

public class RewardsItemModel extends ReferralLogModel implements com.airbnb.epoxy.GeneratedModel, RewardHistoryModelBuilder {

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, Object holder, int position) {
        // Bridge for the untyped hook; the cast throws ClassCastException for a holder of another
        // type.
        handlePreBind(viewHolder, (ReferralLogModel.Holder) holder, position);
    }

    /**
     * This override only delegates. unbind reaches the base unbind through it.
     */
    @Override
    public void unbind(ReferralLogModel.Holder holder) {
        super.unbind(holder);
    }

    @Override
    public RewardsItemModel setOnCopyListener(Function1 onCopyListener) {
        onMutation();
        super.updateOnCopyListener(onCopyListener);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RewardsItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        RewardsItemModel that = (RewardsItemModel) o;
        // Null-safe checks: null matches only null.
        if (getReward() != null ? !getReward().equals(that.getReward()) : that.getReward() != null) {
            return false;
        }
        // The listener is compared with its own equals. A listener that keeps Object's identity
        // equality makes two otherwise equal models differ whenever a new instance is passed, so
        // Epoxy treats the row as changed.
        if (getOnCopyListener() != null ? !getOnCopyListener().equals(that.getOnCopyListener())
                : that.getOnCopyListener() != null) {
            return false;
        }
        return true;
    }

    @Override
    protected ReferralLogModel.Holder createNewHolder(ViewParent parent) {
        return new ReferralLogModel.Holder();
    }

    public void handlePostBind(ReferralLogModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, ReferralLogModel.Holder holder, int position) {
        // Fails under Epoxy debug validation if the reward or the listener changed after addTo,
        // because either one changes hashCode.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public int hashCode() {
        // Example with super.hashCode() 2 and both fields null: (2 * 28629151 + 0) * 31 + 0 =
        // 1775007362.
        return (super.hashCode() * 28629151 + (getReward() != null ? getReward().hashCode() : 0)) * 31
                + (getOnCopyListener() != null ? getOnCopyListener().hashCode() : 0);
    }

    @Override
    public RewardsItemModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public RewardsItemModel withValues(Number... ids) {
        // Any number of values is folded by the base id(Number...) overload into a single id.
        super.id(ids);
        return this;
    }

    @Override
    public RewardsItemModel setLog(BPReferralLog log) {
        onMutation();
        // Stored through updateReward, so getReward reads it back in equals, hashCode and
        // toString.
        super.updateReward(log);
        return this;
    }

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_rewards_item;
    }

    @Override
    public String toString() {
        // Prints only the reward; the listener is left out.
        return "RewardHistoryItemModel_{reward=" + getReward() + "}" + super.toString();
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        handlePostBind((ReferralLogModel.Holder) holder, position);
    }
}
