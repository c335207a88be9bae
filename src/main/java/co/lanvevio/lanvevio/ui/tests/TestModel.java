package co.lanvevio.lanvevio.ui.tests;

import Qc.l_2;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.A_2;
import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.z_2;
import com.lanvevio.blazepodnetwork.model.BPActivity;

/**
 * Model for one test tile; setters call F4 before changing state so changes after the model is
 * added get reported.
 */
public class TestModel extends TestActivityModel
        implements A_2, TestModelBuilder {

    @Override
    public TestModel y4(long id) {
        super.y4(id);
        return this;
    }

    @Override
    public void l4(n_2 modelCollector) {
        super.l4(modelCollector);
        m4(modelCollector);
    }

    @Override
    public void M4(Object object) {
        unbindHolder((TestActivityModel.TestActivityHolder) object);
    }

    @Override
    public TestModel setSpanSizes(Number... values) {
        super.A4(values);
        return this;
    }

    @Override
    public TestModel setLast(boolean isLast) {
        // isLast is stored in the compact field, and isStartOfGrid below in wide.
        F4();
        this.compact = isLast;
        return this;
    }

    @Override
    public TestModel setStartOfGrid(boolean isStartOfGrid) {
        F4();
        this.wide = isStartOfGrid;
        return this;
    }

    @Override
    public TestModel setActivity(@Nullable BPActivity activity) {
        F4();
        super.setActivity2(activity);
        return this;
    }

    @Override
    public TestModel setGuid(@Nullable String guid) {
        F4();
        super.setLabel(guid);
        return this;
    }


    @Override
    public void Z3(z_2 controller, Object holder, int position) {
        onModelChangedBeforeBind(controller, (TestActivityModel.TestActivityHolder) holder, position);
    }


    @Override
    public void z0(Object holder, int position) {
        onModelChangedDuringBind((TestActivityModel.TestActivityHolder) holder, position);
    }


    @Override
    public void unbindHolder(TestActivityModel.TestActivityHolder holder) {
        super.unbindHolder(holder);
    }

    public void onModelChangedDuringBind(TestActivityModel.TestActivityHolder holder, int position) {
        // Reports a change to the model made while the holder was being bound, with the adapter
        // position.
        N4("The model was changed during the bind call.", position);
    }

    public void onModelChangedBeforeBind(z_2 controller, TestActivityModel.TestActivityHolder holder, int position) {
        N4("The model was changed between being added to the controller and being bound.", position);
    }


    @Override
    protected int r4() {
        return 2131558890;
    }

    @Override
    public TestModel setOnBindListener(l_2 onClickListener) {
        F4();
        super.setClickListener(onClickListener);
        return this;
    }

    @Override
    public String toString() {
        return "TestModel_{" +
                "testGuid=" + getLabel() +
                ", testActivity=" + getActivity() +
                ", isLast=" + compact +
                ", isStartOfGrid=" + wide +
                "}" + super.toString();
    }

    /**
     * The click listener is compared only by presence, so swapping one non-null listener for
     * another does not count as a change.
     */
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
        if ((getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null)) {
            return false;
        }
        if ((getActivity() != null ? !getActivity().equals(that.getActivity()) : that.getActivity() != null)) {
            return false;
        }
        if (compact != that.compact) {
            return false;
        }
        if (wide != that.wide) {
            return false;
        }
        return (getClickListener() == null) == (that.getClickListener() == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 28629151 == 31^5
        result = 28629151 * result + (getLabel() != null ? getLabel().hashCode() : 0);
        result = 31 * result + (getActivity() != null ? getActivity().hashCode() : 0);
        result = 31 * result + (compact ? 1 : 0);
        result = 31 * result + (wide ? 1 : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    protected TestActivityModel.TestActivityHolder R4(ViewParent parent) {
        return new TestActivityHolder();
    }


}
