/*
 * Describes a separator row between steps, drawn with item_steps_separator, and holds no state of
 * its own beyond the base fixed-span model. Its equality and hash rest entirely on super. It
 * follows the same sequence as the other rows: addTo stores the hash, and the bind hooks check it.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class StepsSeparatorModel extends FixedSpanModelBase
        implements GeneratedModel<FixedSpanModelBase.FixedSpanHolder>, NumbersModelBuilder {

    public StepsSeparatorModel() {
    }

    @Override
    protected FixedSpanModelBase.FixedSpanHolder createNewHolder(ViewParent viewParent) {
        return new FixedSpanModelBase.FixedSpanHolder();
    }

    @Override
    public void handlePostBind(FixedSpanModelBase.FixedSpanHolder fixedSpanHolder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, FixedSpanModelBase.FixedSpanHolder fixedSpanHolder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public StepsSeparatorModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public StepsSeparatorModel ids(Number... numbers) {
        super.id(numbers);
        return this;
    }

    @Override
    public void unbind(FixedSpanModelBase.FixedSpanHolder fixedSpanHolder) {
        super.unbind(fixedSpanHolder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof StepsSeparatorModel)) return false;
        if (!super.equals(o)) return false;
        // Separators with equal base state are equal, so two with the same id compare equal and
        // are not rebound.
        return true;
    }

    /**
     * Scaling by 31^4 with nothing added keeps the hash a pure function of the base state. A base
     * hash of 1 gives 923521.
     */
    @Override
    public int hashCode() {
        // 923521 == 31^4
        return super.hashCode() * 923521;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Stores the hash that the bind hooks compare against, even though only base state feeds
        // it.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_steps_separator;
    }

    @Override
    public String toString() {
        return "StepsSeparatorModel_{" +
                "}" + super.toString();
    }
}
