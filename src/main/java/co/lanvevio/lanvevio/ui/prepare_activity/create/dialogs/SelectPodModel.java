/*
 * Epoxy row model that shows a pod name through TextRowModel and implements the fluent setters of
 * SelectPodModelBuilder. setPod, setClickListener and setLast call onMutation before writing text,
 * clickListener and showSeparator. addTo adds the model and registers it for debug validation,
 * after which the pre- and post-bind hooks check that its hash is unchanged. equals and hashCode
 * cover the text, whether a listener is present, and showSeparator, so any setter call changes
 * what both see.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

import co.lanvevio.lanvevio.R;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import android.view.View;
import android.view.ViewParent;

public class SelectPodModel extends TextRowModel implements SelectPodModelBuilder, GeneratedModel<TextRowModel.Holder>{
    @Override
    protected Holder createNewHolder(ViewParent parent) {
        // The parent is unused; each row starts from a new, empty Holder.
        return new Holder();
    }

    @Override
    protected int getDefaultLayout() {
        // layout resource id
        return R.layout.item_select_pod;
    }

    @Override
    public void handlePostBind(Holder object, int position) {
        // Fails if binding itself changed any field that hashCode reads, since the hash is
        // compared with the value recorded at add time.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(SelectPodModel.Holder object) {
        super.unbind(object);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder eph, final SelectPodModel.Holder pass, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof SelectPodModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SelectPodModel that = (SelectPodModel) o;

        // Null-safe: two null texts are equal, a null and a non-null text are not.
        if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) return false;
        // Only whether a listener is set matters here, so swapping one listener for another does
        // not make models differ.
        if ((getClickListener() == null) != (that.getClickListener() == null))
            return false;
        return showSeparator == that.showSeparator;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 31^5
        result = 28629151 * result + (getText() != null ? getText().hashCode() : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        result = 31 * result + (showSeparator ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SelectPodModel_{" +
                "pod=" + getText() +
                ", clickListener=" + getClickListener() +
                ", isLast=" + showSeparator +
                "}" + super.toString();
    }

    @Override
    public SelectPodModel setPod(String pod) {
        onMutation();
        super.setText(pod);
        return this;
    }

    @Override
    public SelectPodModel id(long id) {
        // Returns this model's own type so chained calls keep access to the pod setters.
        super.id(id);
        return this;
    }

    @Override
    public SelectPodModel setLabel(CharSequence text) {
        // The text only derives the model id; it is neither shown nor stored, and onMutation is
        // not called.
        super.id(text);
        return this;
    }

    @Override
    public SelectPodModel setClickListener(View.OnClickListener clickListener) {
        onMutation();
        // Written directly to the inherited field rather than through a setter.
        super.clickListener = clickListener;
        return this;
    }

    @Override
    public SelectPodModel setLast(boolean last) {
        onMutation();
        // The last argument is kept in showSeparator, which equals, hashCode and toString read.
        showSeparator = last;
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Follows the superclass add so the recorded hash matches the model as added.
        addWithDebugValidation(controller);
    }
}
