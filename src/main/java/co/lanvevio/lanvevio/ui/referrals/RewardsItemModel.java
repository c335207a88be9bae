package co.lanvevio.lanvevio.ui.referrals;

import Qc.l_2;

import android.view.ViewParent;

import com.lanvevio.blazepodnetwork.model.BPReferralLog;

/**
 * Model for one referral log row. Equality uses the reward and the copy listener on top of the
 * base class.
 */
public class RewardsItemModel extends ReferralLogModel implements com.airbnb.epoxy.A_2, RewardHistoryModelBuilder {
    @Override
    public void M4(Object holder) {
        unbind((ReferralLogModel.Holder) holder);
    }

    @Override
    public void Z3(com.airbnb.epoxy.z_2 viewHolder, Object holder, int position) {
        handlePreBind(viewHolder, (ReferralLogModel.Holder) holder, position);
    }

    /**
     * This override only delegates. M4 reaches the base unbind through it.
     */
    @Override
    public void unbind(ReferralLogModel.Holder holder) {
        super.unbind(holder);
    }

    @Override
    public RewardsItemModel setOnCopyListener(l_2 onCopyListener) {
        F4();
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
        if (getReward() != null ? !getReward().equals(that.getReward()) : that.getReward() != null) {
            return false;
        }
        // The listener takes part in equality. Replacing it with another instance makes the models
        // unequal unless the listener's own equals says they match.
        if (getOnCopyListener() != null ? !getOnCopyListener().equals(that.getOnCopyListener())
                : that.getOnCopyListener() != null) {
            return false;
        }
        return true;
    }

    @Override
    protected ReferralLogModel.Holder R4(ViewParent parent) {
        return new ReferralLogModel.Holder();
    }

    public void handlePostBind(ReferralLogModel.Holder holder, int position) {
        N4("The model was changed during the bind call.", position);
    }

    public void handlePreBind(com.airbnb.epoxy.z_2 viewHolder, ReferralLogModel.Holder holder, int position) {
        N4("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public int hashCode() {
        return (super.hashCode() * 28629151 + (getReward() != null ? getReward().hashCode() : 0)) * 31
                + (getOnCopyListener() != null ? getOnCopyListener().hashCode() : 0);
    }

    @Override
    public RewardsItemModel y4(long id) {
        super.y4(id);
        return this;
    }

    @Override
    public RewardsItemModel withValues(Number... ids) {
        super.A4(ids);
        return this;
    }

    @Override
    public RewardsItemModel setLog(BPReferralLog log) {
        F4();
        // The log is stored as the reward, so getReward reads it back.
        super.updateReward(log);
        return this;
    }

    @Override
    public void l4(com.airbnb.epoxy.n_2 controller) {
        super.l4(controller);
        m4(controller);
    }

    @Override
    protected int r4() {
        return 2131558838;
    }

    @Override
    public String toString() {
        // Only the reward is printed. The copy listener is left out.
        return "RewardHistoryItemModel_{reward=" + getReward() + "}" + super.toString();
    }

    @Override
    public void z0(Object holder, int position) {
        handlePostBind((ReferralLogModel.Holder) holder, position);
    }
}
