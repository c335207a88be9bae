package app.epoxy.text;

import android.view.ViewParent;

import com.airbnb.epoxy.A_2;
import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.s_2;
import com.airbnb.epoxy.z_2;

/**
 * equals and hashCode both combine the superclass state with errorMsgRes, so they must change
 * together.
 */
public class NetworkErrorModel extends IntegerTextModel implements A_2, FullScreenModelBuilder {
    @Override
    public void M4(Object holder) {
        unbindHolder((NetworkErrorHolder) holder);
    }

    @Override
    protected NetworkErrorHolder R4(ViewParent parent) {
        return new NetworkErrorHolder();
    }

    @Override
    public void Z3(z_2 viewHolder, Object holder, int position) {
        preBind(viewHolder, (NetworkErrorHolder) holder, position);
    }

    /**
     * The position is passed so a change made to the model during binding is reported.
     */
    public void postBind(NetworkErrorHolder holder, int position) {
        N4("The model was changed during the bind call.", position);
    }

    /**
     * Runs before binding and reports a change made to the model after it was added to the
     * controller.
     */
    public void preBind(z_2 viewHolder, NetworkErrorHolder holder, int position) {
        N4("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public NetworkErrorModel id(long id) {
        super.y4(id);
        return this;
    }

    @Override
    public NetworkErrorModel callback(s_2.b_2 callback) {
        super.L4(callback);
        return this;
    }

    public void unbindHolder(NetworkErrorHolder holder) {
        super.V4(holder);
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
        // Null-safe comparison: two null errorMsgRes values count as equal.
        if (getErrorMsgRes() != null ? !getErrorMsgRes().equals(that.getErrorMsgRes()) : that.getErrorMsgRes() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null errorMsgRes contributes 0, matching the null handling in equals.
        return super.hashCode() * 28629151 + (getErrorMsgRes() != null ? getErrorMsgRes().hashCode() : 0);
    }

    @Override
    public void l4(n_2 controller) {
        // The superclass is registered first, then m4 runs on the same controller.
        super.l4(controller);
        m4(controller);
    }

    @Override
    protected int r4() {
        return 2131558793;
    }

    @Override
    public String toString() {
        return "NoInternetFullScreenModel_{errorMsgRes=" + getErrorMsgRes() + "}" + super.toString();
    }

    /**
     * Routed through id so the call returns this type.
     */
    @Override
    public s_2 y4(long id) {
        return id(id);
    }

    @Override
    public void z0(Object holder, int position) {
        postBind((NetworkErrorHolder) holder, position);
    }
}
