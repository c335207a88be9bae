/*
 * Epoxy model for one test tile that holds a label, a BPActivity, two layout flags and a click
 * listener, and binds them to a TestActivityHolder. Chainable setters store the values. equals and
 * hashCode compare those same values, which is how Epoxy decides whether a tile must rebind. The
 * pre-bind and post-bind hooks check that the model was not changed after it was added to a
 * controller.
 */
package co.lanvevio.lanvevio.ui.tests;

import co.lanvevio.lanvevio.R;
import kotlin.jvm.functions.Function1;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.lanvevio.blazepodnetwork.model.BPActivity;

/**
 * Model for one test tile; setters call onMutation before changing state so changes after the model is
 * added get reported.
 */
public class TestModel extends TestActivityModel
        implements GeneratedModel, TestModelBuilder {

    @Override
    public TestModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController modelCollector) {
        // Runs the normal add first, then registers the model for debug checks that catch later
        // mutation.
        super.addTo(modelCollector);
        addWithDebugValidation(modelCollector);
    }

    @Override
    public void unbind(TestActivityModel.TestActivityHolder object) {
        // Routes through unbindHolder so that overriding unbindHolder changes unbind behavior as
        // well.
        unbindHolder(object);
    }

    @Override
    public TestModel setSpanSizes(Number... values) {
        // Passes the values on to super.id, so these numbers feed the model id rather than being
        // kept as separate state.
        super.id(values);
        return this;
    }

    @Override
    public TestModel setLast(boolean isLast) {
        onMutation();
        // setLast stores its flag in the compact field.
        this.compact = isLast;
        return this;
    }

    @Override
    public TestModel setStartOfGrid(boolean isStartOfGrid) {
        onMutation();
        // setStartOfGrid stores its flag in the wide field.
        this.wide = isStartOfGrid;
        return this;
    }

    @Override
    public TestModel setActivity(@Nullable BPActivity activity) {
        onMutation();
        this.activity = activity;
        return this;
    }

    @Override
    public TestModel setGuid(@Nullable String guid) {
        onMutation();
        // The guid is kept as the label; toString and equals read it back through getLabel.
        super.setLabel(guid);
        return this;
    }


    @Override
    public void handlePreBind(EpoxyViewHolder controller, Object holder, int position) {
        // Called before binding; it fails if the model's state changed between being added to the
        // controller and being bound.
        onModelChangedBeforeBind(controller, (TestActivityModel.TestActivityHolder) holder, position);
    }


    @Override
    public void handlePostBind(Object holder, int position) {
        // Called after binding; it fails if the bind itself mutated the model.
        onModelChangedDuringBind((TestActivityModel.TestActivityHolder) holder, position);
    }


    public void unbindHolder(TestActivityModel.TestActivityHolder holder) {
        super.unbind(holder);
    }

    public void onModelChangedDuringBind(TestActivityModel.TestActivityHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void onModelChangedBeforeBind(EpoxyViewHolder controller, TestActivityModel.TestActivityHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }


    @Override
    protected int getDefaultLayout() {
        return R.layout.item_test;
    }

    @Override
    public TestModel setOnBindListener(Function1 onClickListener) {
        onMutation();
        super.setClickListener(onClickListener);
        return this;
    }

    @Override
    public String toString() {
        // testGuid shows the label, isLast shows compact and isStartOfGrid shows wide, the same
        // fields the setters write.
        return "TestModel_{" +
                "testGuid=" + getLabel() +
                ", testActivity=" + activity +
                ", isLast=" + compact +
                ", isStartOfGrid=" + wide +
                "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TestModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        TestModel that = (TestModel) o;
        // Null-safe comparison: two null labels count as equal, while null against non-null counts
        // as different.
        if ((getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null)) {
            return false;
        }
        if ((activity != null ? !activity.equals(that.activity) : that.activity != null)) {
            return false;
        }
        if (compact != that.compact) {
            return false;
        }
        if (wide != that.wide) {
            return false;
        }
        // Only whether a listener is present is compared, not which one, so replacing one listener
        // with another does not make the models unequal and does not force a rebind.
        return (getClickListener() == null) == (that.getClickListener() == null);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with the listener reduced to 1 or 0, so models that are
        // equal always hash the same.
        int result = super.hashCode();
        // 28629151 == 31^5
        result = 28629151 * result + (getLabel() != null ? getLabel().hashCode() : 0);
        result = 31 * result + (activity != null ? activity.hashCode() : 0);
        result = 31 * result + (compact ? 1 : 0);
        result = 31 * result + (wide ? 1 : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    protected TestActivityModel.TestActivityHolder createNewHolder(ViewParent parent) {
        // The parent is ignored; each call returns a fresh, empty holder.
        return new TestActivityHolder();
    }


}
