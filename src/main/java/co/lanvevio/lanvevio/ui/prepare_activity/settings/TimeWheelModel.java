/*
 * Describes a time wheel-picker row drawn with item_time_wheel. It holds a NumericSetting, a name,
 * group-position flags and a Function1 listener from the base wheel-picker model. Setters call
 * onMutation, addTo stores the hash, and the pre-bind and post-bind hooks check it. Therefore
 * equals and hashCode cover each of these values to decide whether the row changed between builds.
 * Compared with the options row, it checks no current value or value lists, only settings.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import kotlin.jvm.functions.Function1;

import android.view.ViewParent;

import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class TimeWheelModel extends WheelPickerSettingModel
        implements GeneratedModel<WheelPickerSettingModel.WheelPickerSettingHolder> {

    public TimeWheelModel() {
    }

    /**
     * Writes the inherited settings field directly. Whether a new NumericSetting counts as a
     * change depends on its own equals and hashCode.
     */
    public TimeWheelModel settings(NumericSetting settings) {
        onMutation();
        this.settings = settings;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TimeWheelModel)) return false;
        if (!super.equals(o)) return false;
        TimeWheelModel that = (TimeWheelModel) o;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        // Null on both sides counts as equal, while null on only one side makes the rows differ.
        if (settings != null ? !settings.equals(that.settings) : that.settings != null) return false;
        // The listener is only compared by presence
        if ((getListener() == null) != (that.getListener() == null)) return false;
        if (firstInGroup != that.firstInGroup) return false;
        if (lastInGroup != that.lastInGroup) return false;
        if (getHasTitle() != that.getHasTitle()) return false;
        // oneGroup has no setter here but still takes part, so its inherited value affects
        // equality and the hash.
        if (oneGroup != that.oneGroup) return false;
        if (getInfo() != null ? !getInfo().equals(that.getInfo()) : that.getInfo() != null) return false;
        if (getSettingsType() != null ? !getSettingsType().equals(that.getSettingsType()) : that.getSettingsType() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151 + (getName() != null ? getName().hashCode() : 0);
        // settings is folded in right after name. Its contribution is then multiplied by 31 seven
        // more times, so with everything else equal, two settings whose hashes differ by 1 shift
        // the result by 31^7.
        result = 31 * result + (settings != null ? settings.hashCode() : 0);
        // Only the presence of the listener counts, which matches equals, so fresh lambdas on each
        // build do not mark the row as changed.
        result = 31 * result + (getListener() != null ? 1 : 0);
        result = 31 * result + (firstInGroup ? 1 : 0);
        result = 31 * result + (lastInGroup ? 1 : 0);
        result = 31 * result + (getHasTitle() ? 1 : 0);
        result = 31 * result + (oneGroup ? 1 : 0);
        result = 31 * result + (getInfo() != null ? getInfo().hashCode() : 0);
        result = 31 * result + (getSettingsType() != null ? getSettingsType().hashCode() : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after super.addTo so the hash is stored once the row is registered with the
        // controller.
        addWithDebugValidation(controller);
    }

    @Override
    public void unbind(WheelPickerSettingModel.WheelPickerSettingHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_time_wheel;
    }

    @Override
    protected WheelPickerSettingModel.WheelPickerSettingHolder createNewHolder(ViewParent parent) {
        return new WheelPickerSettingModel.WheelPickerSettingHolder();
    }

    @Override
    public void handlePostBind(WheelPickerSettingModel.WheelPickerSettingHolder holder, int i) {
        // Fails if binding changed any value that feeds hashCode.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, WheelPickerSettingModel.WheelPickerSettingHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public String toString() {
        // Omits the listener but otherwise lists the values that equals compares.
        return "TimeWheelModel_{name=" + getName() + ", settings=" + settings + ", isFirstInGroup=" + firstInGroup
                + ", isLastInGroup=" + lastInGroup + ", hasTitle=" + getHasTitle() + ", isOneGroup=" + oneGroup
                + ", info=" + getInfo() + ", settingsType=" + getSettingsType() + "}"
                + super.toString();
    }

    @Override
    public TimeWheelModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Epoxy folds the numbers into a single long id, so each distinct number sequence gives a
     * distinct row id.
     */
    public TimeWheelModel ids(Number... numbers) {
        super.id(numbers);
        return this;
    }

    public TimeWheelModel isFirstInGroup(boolean firstInGroup) {
        onMutation();
        this.firstInGroup = firstInGroup;
        return this;
    }

    public TimeWheelModel isLastInGroup(boolean lastInGroup) {
        onMutation();
        this.lastInGroup = lastInGroup;
        return this;
    }

    /**
     * The listener is a raw Function1, and equality considers only whether it is set.
     */
    public TimeWheelModel listener(Function1 listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    public TimeWheelModel name(String name) {
        onMutation();
        super.setName(name);
        return this;
    }
}
