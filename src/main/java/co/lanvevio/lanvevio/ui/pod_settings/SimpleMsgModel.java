/*
 * Epoxy row model showing one message chosen by a resource id, which is stored in the
 * EmptyMessageModel base. msgResId calls onMutation before storing the id, and equals, hashCode
 * and toString add that id to the base values. Rows inflate item_simple_msg into a new
 * EmptyMessageViewHolder, and the pre- and post-bind hooks check that the model was not changed
 * after addTo added it.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class SimpleMsgModel extends EmptyMessageModel implements GeneratedModel {

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        // Narrows Epoxy's Object holder; a holder of another type throws ClassCastException.
        handlePreBind(viewHolder, (EmptyMessageViewHolder) holder, position);
    }

    @Override
    protected EmptyMessageViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used; each call returns a new holder.
        return new EmptyMessageViewHolder();
    }

    public void handlePostBind(EmptyMessageViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder viewHolder, EmptyMessageViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public SimpleMsgModel id(long id) {
        super.id(id);
        return this;
    }

    public SimpleMsgModel msgResId(int msgResId) {
        onMutation();
        super.setMsgResId(msgResId);
        return this;
    }

    /**
     * Unlike the other row models, unbind calls the base unbind directly instead of going through
     * unbindHolder.
     */
    public void unbind(EmptyMessageViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SimpleMsgModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SimpleMsgModel other = (SimpleMsgModel) o;
        // Ids compare as plain ints, so two models with the same message id are equal whenever the
        // base state matches.
        return getMsgResId() == other.getMsgResId();
    }

    @Override
    public int hashCode() {
        // For example, base hash 2 and message id 5 give 2 * 28629151 + 5 = 57258307; larger
        // values wrap on int overflow.
        return super.hashCode() * 28629151 + getMsgResId();
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The model is added to the controller only after the base step, as in the other row
        // models.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_simple_msg;
    }

    @Override
    public String toString() {
        return "SimpleMsgModel_{msgResId=" + getMsgResId() + "}" + super.toString();
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        handlePostBind((EmptyMessageViewHolder) holder, position);
    }
}
