/*
 * Epoxy model for a next-button row that inflates item_next and carries one click listener held in
 * the superclass. handlePreBind and handlePostBind run validateStateHasNotChangedSinceAdded with
 * after-added and during-bind messages. equals and hashCode look only at whether a listener is
 * set, not at which one. Swapping one non-null listener for another therefore does not make Epoxy
 * treat the row as changed.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Model displaying a next button with a click listener.
 */
public class NextModel extends NextButtonModel implements GeneratedModel {

    @Override
    protected NextHolder createNewHolder(ViewParent parent) {
        return new NextHolder();
    }

    public void throwChangedDuringBind(NextHolder object,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", changedPropertyIndex);
    }

    public void handleChangeAfterAdded(EpoxyViewHolder modelBuilder,
                                       NextHolder view,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", changedPropertyIndex);
    }



    /**
     * Only delegates to the superclass unbind; this model adds no cleanup of its own.
     */
    @Override
    public void unbind(NextHolder object) {
        super.unbind(object);
    }


    @Override
    public String toString() {
        return "NextModel_{"
                + "clickListener=" + getClickListener()
                + "}"
                + super.toString();
    }

    @Override
    public void handlePostBind(Object object, int changedPropertyIndex) {
        // Runs after bind and passes the during-bind message, so setting the listener inside bind
        // is reported.
        throwChangedDuringBind((NextHolder) object, changedPropertyIndex);
    }
    @Override
    public void handlePreBind(EpoxyViewHolder modelBuilder, Object object, int changedPropertyIndex) {
        handleChangeAfterAdded(modelBuilder, (NextHolder)object, changedPropertyIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof NextModel)) { return false; }
        if (!super.equals(o)) { return false; }
        NextModel that = (NextModel)o;

        // Only listener presence is compared: two models with different non-null listeners are
        // equal, while null against non-null is not.
        if ((getClickListener() == null) != (that.getClickListener() == null)) { return false; }

        return true;
    }

    @Override
    public int hashCode() {
        // Adds 1 when a listener is set and 0 otherwise, which matches equals comparing presence
        // only.
        int result = super.hashCode() * 28629151 + (getClickListener() != null ? 1 : 0);

        return result;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_next;
    }

    @Override
    public NextModel id(long id) {
        super.id(id);
        return this;
    }

    public NextModel ids(Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * onMutation runs before the listener is stored through the superclass setter.
     */
    public NextModel setClickListener10(View.OnClickListener nowListener) {
        onMutation();
        super.setClickListener(nowListener);
        return this;
    }

    /**
     * Of the setters here, only this one skips onMutation and goes straight to spanSizeOverride.
     */
    public NextModel withSpanSizeOverride(EpoxyModel.SpanSizeOverrideCallback info) {
        super.spanSizeOverride(info);
        return this;
    }
}
