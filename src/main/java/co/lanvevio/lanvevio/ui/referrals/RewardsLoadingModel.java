/*
 * Epoxy model for a loading row that shows one message resource, held as a nullable Integer on
 * ReferralMessageModel. setMsgRes calls onMutation before it stores the value. setId and the id
 * override both reach the base id, so either one sets the id. Beyond the base class, equals and
 * hashCode cover only msgRes, and the bind hooks compare hashCode with the value recorded in
 * addTo.
 */
package co.lanvevio.lanvevio.ui.referrals;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyModel;

public class RewardsLoadingModel extends ReferralMessageModel implements com.airbnb.epoxy.GeneratedModel, LoadingMessageModelBuilder {

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, Object holder, int position) {
        // Bridge for the untyped hook; the cast throws ClassCastException for a holder of another
        // type.
        handlePreBind(viewHolder, (ReferralMessageModel.Holder) holder, position);
    }

    @Override
    protected ReferralMessageModel.Holder createNewHolder(ViewParent parent) {
        return new ReferralMessageModel.Holder();
    }

    public void handlePostBind(ReferralMessageModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, ReferralMessageModel.Holder holder, int position) {
        // Fails under Epoxy debug validation if msgRes changed after addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public RewardsLoadingModel setId(long id) {
        super.id(id);
        return this;
    }

    @Override
    public RewardsLoadingModel setMsgRes(Integer msgRes) {
        onMutation();
        super.updateMsgRes(msgRes);
        return this;
    }

    public void unbind(ReferralMessageModel.Holder holder) {
        super.unbind(holder);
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
        // Compared with equals rather than ==, so equal values held in distinct Integer objects
        // still match; a null matches only null.
        if (getMsgRes() != null ? !getMsgRes().equals(that.getMsgRes()) : that.getMsgRes() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null and 0 both add 0 here, because Integer 0 hashes to 0; equals still tells them
        // apart. Example: super.hashCode() 0 and msgRes 5 give 5.
        return super.hashCode() * 28629151 + (getMsgRes() != null ? getMsgRes().hashCode() : 0);
    }

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        // Registers the model so the bind hooks have a recorded hashCode to compare with.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_rewards_loading;
    }

    @Override
    public String toString() {
        return "LoadingWMessageModel_{msgRes=" + getMsgRes() + "}" + super.toString();
    }

    @Override
    public EpoxyModel id(long id) {
        // Goes through setId, so both ways of setting the id share one path. The declared return
        // type is EpoxyModel, not this class.
        return setId(id);
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        handlePostBind((ReferralMessageModel.Holder) holder, position);
    }
}
