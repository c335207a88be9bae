/*
 * Describes one light intensity row for an Epoxy list. It carries the selected LightIntensity and
 * an optional ConnectAllListener, both stored in IntensitySettingModel. Its fluent setters call
 * onMutation before writing, and the pre- and post-bind hooks call
 * validateStateHasNotChangedSinceAdded, so a change made after the model joins a controller is
 * reported, whether it happens before binding or during it. equals and hashCode feed Epoxy's
 * diffing: the intensity counts by value and the listener only by whether it is set.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import lighting.LightIntensity;

/**
 * Every setter calls onMutation() before it writes a field. New setters should keep that order.
 */
public class LightIntensityModel extends IntensitySettingModel implements GeneratedModel, PodSettingsModelBuilder {

    @Override
    public void unbind(IntensitySettingModel.IntensityHolder obj) {
        // Unbinding passes through bindHolder4 to IntensitySettingModel.unbind; this class adds no
        // unbind work of its own.
        bindHolder4(obj);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, Object obj, int i10) {
        reportChangeBeforeBind(epoxyViewHolder, (IntensitySettingModel.IntensityHolder) obj, i10);
    }

    @Override
    public LightIntensityModel setBulkActions(ConnectAllListener connectAllListener) {
        onMutation();
        // The connect-all listener is stored through the parent's setListener, and getListener
        // later reads it back for equals, hashCode and toString.
        super.setListener(connectAllListener);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LightIntensityModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        LightIntensityModel lightIntensityModel = (LightIntensityModel) obj;
        lightIntensityModel.getClass();
        if (getIntensity() == null ? lightIntensityModel.getIntensity() != null : !getIntensity().equals(lightIntensityModel.getIntensity())) {
            return false;
        }
        // Only presence matters here: two models whose listeners are different non-null objects
        // still compare equal, so swapping the listener alone does not make Epoxy rebind the row.
        return (getListener() == null) == (lightIntensityModel.getListener() == null);
    }

    @Override
    protected IntensitySettingModel.IntensityHolder createNewHolder(ViewParent viewParent) {
        return new IntensitySettingModel.IntensityHolder();
    }

    public void reportChangeDuringBind(IntensitySettingModel.IntensityHolder intensityHolder, int i10) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i10);
    }

    public void reportChangeBeforeBind(EpoxyViewHolder epoxyViewHolder, IntensitySettingModel.IntensityHolder intensityHolder, int i10) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i10);
    }

    @Override
    public int hashCode() {
        // Mirrors equals. For example, with parent hash h, a null intensity and a listener set,
        // the result is (h * 28629151 + 0) * 31 + 1.
        return (((super.hashCode() * 28629151) + (getIntensity() != null ? getIntensity().hashCode() : 0)) * 31) + (getListener() != null ? 1 : 0);
    }

    @Override
    public LightIntensityModel withItemId(long j10) {
        // The long id goes to the parent, and id(long) also lands here, so both overloads return
        // this type for chaining.
        super.id(j10);
        return this;
    }

    @Override
    public LightIntensityModel setDevice(LightIntensity podId) {
        onMutation();
        super.setIntensity(podId);
        return this;
    }

    public void bindHolder4(IntensitySettingModel.IntensityHolder intensityHolder) {
        super.unbind(intensityHolder);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The parent adds the model first, then the debug validation runs against the same
        // controller.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        // layout resource id
        return R.layout.item_light_intensity;
    }

    @Override
    public String toString() {
        return "LightIntensityModel_{selectedLightIntensity=" + getIntensity() + ", bulkActionsListener=" + getListener() + "}" + super.toString();
    }

    @Override
    public EpoxyModel id(long j10) {
        return withItemId(j10);
    }

    @Override
    public void handlePostBind(Object obj, int i10) {
        reportChangeDuringBind((IntensityHolder) obj, i10);
    }
}
