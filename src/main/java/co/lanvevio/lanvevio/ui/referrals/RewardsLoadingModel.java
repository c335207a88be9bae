package co.lanvevio.lanvevio.ui.referrals;

import android.view.ViewParent;

import com.airbnb.epoxy.s_2;

/**
 * Model for a loading message. Only msgRes is compared on top of the base class.
 */
public class RewardsLoadingModel extends ReferralMessageModel implements com.airbnb.epoxy.A_2, LoadingMessageModelBuilder {
    @Override
    public void M4(Object holder) {
        unbind((ReferralMessageModel.Holder) holder);
    }

    @Override
    public void Z3(com.airbnb.epoxy.z_2 viewHolder, Object holder, int position) {
        handlePreBind(viewHolder, (ReferralMessageModel.Holder) holder, position);
    }

    @Override
    protected ReferralMessageModel.Holder R4(ViewParent parent) {
        return new ReferralMessageModel.Holder();
    }

    public void handlePostBind(ReferralMessageModel.Holder holder, int position) {
        N4("The model was changed during the bind call.", position);
    }

    public void handlePreBind(com.airbnb.epoxy.z_2 viewHolder, ReferralMessageModel.Holder holder, int position) {
        N4("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public RewardsLoadingModel setId(long id) {
        super.y4(id);
        return this;
    }

    @Override
    public RewardsLoadingModel setMsgRes(Integer msgRes) {
        // msgRes is an Integer, so null is accepted and is kept apart from 0 in equals.
        F4();
        super.updateMsgRes(msgRes);
        return this;
    }

    public void unbind(ReferralMessageModel.Holder holder) {
        super.V4(holder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RewardsLoadingModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        RewardsLoadingModel that = (RewardsLoadingModel) o;
        if (getMsgRes() != null ? !getMsgRes().equals(that.getMsgRes()) : that.getMsgRes() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null msgRes adds 0 to the hash, the same as an msgRes of 0. Equals still tells the two
        // apart.
        return super.hashCode() * 28629151 + (getMsgRes() != null ? getMsgRes().hashCode() : 0);
    }

    @Override
    public void l4(com.airbnb.epoxy.n_2 controller) {
        super.l4(controller);
        m4(controller);
    }

    @Override
    protected int r4() {
        return 2131558725;
    }

    @Override
    public String toString() {
        return "LoadingWMessageModel_{msgRes=" + getMsgRes() + "}" + super.toString();
    }

    /**
     * Goes through setId, so both ways of setting the id return this model.
     */
    @Override
    public s_2 y4(long id) {
        return setId(id);
    }

    @Override
    public void z0(Object holder, int position) {
        handlePostBind((ReferralMessageModel.Holder) holder, position);
    }
}
