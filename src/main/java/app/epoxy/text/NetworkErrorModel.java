/*
 * Epoxy model that shows the network error layout for a message resource on top of the integer
 * text model. Its holder is a subclass of the error message holder, and the casts in the bind
 * hooks rely on createNewHolder producing only that subclass. Before and after binding, the hooks
 * check that the model's state has not changed since it was added to a controller. That check
 * compares hash codes, so equals and hashCode cover both the superclass state and the message
 * resource. The id and callback calls return this model, so they can be chained through the
 * builder interface.
 */
package app.epoxy.text;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

public class NetworkErrorModel extends IntegerTextModel implements GeneratedModel, FullScreenModelBuilder {
    @Override
    public void unbind(ErrorMessageHolder holder) {
        // The cast holds because createNewHolder always returns a NetworkErrorHolder.
        unbindHolder((NetworkErrorHolder) holder);
    }

    @Override
    protected NetworkErrorHolder createNewHolder(ViewParent parent) {
        return new NetworkErrorHolder();
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        preBind(viewHolder, (NetworkErrorHolder) holder, position);
    }

    public void postBind(NetworkErrorHolder holder, int position) {
        // Throws if the hash has changed while the bind was running, for example because the
        // message resource was set during bind.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void preBind(EpoxyViewHolder viewHolder, NetworkErrorHolder holder, int position) {
        // Throws if the model was mutated after being added to the controller, for example by
        // changing the message resource before it was bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public NetworkErrorModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public NetworkErrorModel callback(EpoxyModel.SpanSizeOverrideCallback callback) {
        // Maps the builder's callback name onto Epoxy's span size override, so the model can set
        // its own column span.
        super.spanSizeOverride(callback);
        return this;
    }

    public void unbindHolder(NetworkErrorHolder holder) {
        super.unbind(holder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NetworkErrorModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NetworkErrorModel that = (NetworkErrorModel) o;
        // Null-safe comparison: two null resources are equal, and a null and a non-null resource
        // are not.
        if (getErrorMsgRes() != null ? !getErrorMsgRes().equals(that.getErrorMsgRes()) : that.getErrorMsgRes() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with the resource hash, using 0 for null, so models with
        // different messages diff as changed.
        return super.hashCode() * 28629151 + (getErrorMsgRes() != null ? getErrorMsgRes().hashCode() : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The superclass is registered first, then addWithDebugValidation runs on the same controller.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        // Layout inflated for this model when the builder does not set one.
        return R.layout.item_network_error;
    }

    @Override
    public String toString() {
        return "NoInternetFullScreenModel_{errorMsgRes=" + getErrorMsgRes() + "}" + super.toString();
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        postBind((NetworkErrorHolder) holder, position);
    }

    /** The error message holder, under the name this model uses. */
    public static class NetworkErrorHolder extends ErrorMessageHolder {
    }
}
