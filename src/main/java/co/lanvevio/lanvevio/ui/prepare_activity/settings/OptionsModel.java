/*
 * Describes one options row in an Epoxy list, drawn with the item_options layout. Callers chain
 * the setters and then call addTo to place the row in a controller. Each setter calls onMutation
 * before it changes the inherited state. addTo stores the row's hash, and handlePreBind and
 * handlePostBind compare the current hash against it before and after binding. For this reason
 * equals and hashCode cover every value the row shows, which lets Epoxy skip rows whose values
 * match the previous build.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import kotlin.jvm.functions.Function1;

import android.view.ViewParent;

import co.lanvevio.lanvevio.models.activity_settings.SettingType;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

/**
 * Equality uses instanceof OptionsModel, so a plain OptionsSettingModel never equals an instance
 * of this class.
 */
public class OptionsModel extends OptionsSettingModel
        implements GeneratedModel<OptionsSettingModel.OptionsSettingHolder> {

    public OptionsModel() {
    }

    @Override
    public void unbind(OptionsSettingModel.OptionsSettingHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected OptionsSettingModel.OptionsSettingHolder createNewHolder(ViewParent parent) {
        // Returns an empty holder, and Epoxy fills its views later when it binds the holder to an
        // inflated view.
        return new OptionsSettingModel.OptionsSettingHolder();
    }

    public OptionsModel current(int current) {
        // Calling onMutation before the setter lets Epoxy reject a change made after the row was
        // added to a controller, because the stored hash would no longer match.
        onMutation();
        super.setCurrent(current);
        return this;
    }

    public OptionsModel disabledTypes(List disabledTypes) {
        onMutation();
        super.setDisabledTypes(disabledTypes);
        return this;
    }

    @Override
    public void handlePostBind(OptionsSettingModel.OptionsSettingHolder holder, int i) {
        // Compares the current hashCode with the one stored by addWithDebugValidation, so a setter
        // called on this row during bind fails with this message.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, OptionsSettingModel.OptionsSettingHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    public OptionsModel hasTitle(boolean hasTitle) {
        onMutation();
        super.setHasTitle(hasTitle);
        return this;
    }

    public OptionsModel icon(String icon) {
        onMutation();
        super.setIcon(icon);
        return this;
    }

    @Override
    public OptionsModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Epoxy folds the numbers into one long id, so calls such as ids(2, 5) and ids(2, 6) give rows
     * distinct ids.
     */
    public OptionsModel ids(Number... numbers) {
        super.id(numbers);
        return this;
    }

    public OptionsModel info(String info) {
        onMutation();
        super.setInfo(info);
        return this;
    }

    public OptionsModel isFirstInGroup(boolean firstInGroup) {
        onMutation();
        // The group flags are inherited fields written directly rather than through a setter, but
        // they still go through onMutation first.
        this.firstInGroup = firstInGroup;
        return this;
    }

    public OptionsModel isLastInGroup(boolean lastInGroup) {
        onMutation();
        this.lastInGroup = lastInGroup;
        return this;
    }

    public OptionsModel listener(Function1 listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    public OptionsModel name(String name) {
        onMutation();
        super.setName(name);
        return this;
    }

    public OptionsModel settingsType(SettingType settingsType) {
        onMutation();
        super.setSettingsType(settingsType);
        return this;
    }

    public OptionsModel summary(String summary) {
        onMutation();
        super.setSummary(summary);
        return this;
    }

    public OptionsModel values(List values) {
        onMutation();
        super.setValues(values);
        return this;
    }

    public OptionsModel warningMsg(String warningMsg) {
        onMutation();
        super.setWarningMsg(warningMsg);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OptionsModel)) return false;
        // super.equals compares the base Epoxy state, so two rows with identical values but
        // different ids still differ.
        if (!super.equals(o)) return false;
        OptionsModel that = (OptionsModel) o;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getIcon() != null ? !getIcon().equals(that.getIcon()) : that.getIcon() != null) return false;
        if (getCurrent() != that.getCurrent()) return false;
        if (getValues() != null ? !getValues().equals(that.getValues()) : that.getValues() != null) return false;
        if (getDisabledTypes() != null ? !getDisabledTypes().equals(that.getDisabledTypes()) : that.getDisabledTypes() != null) return false;
        if (getSummary() != null ? !getSummary().equals(that.getSummary()) : that.getSummary() != null) return false;
        if (getWarningMsg() != null ? !getWarningMsg().equals(that.getWarningMsg()) : that.getWarningMsg() != null) return false;
        // Listeners are only compared by presence
        if ((getListener() == null) != (that.getListener() == null)) return false;
        if (firstInGroup != that.firstInGroup) return false;
        if (lastInGroup != that.lastInGroup) return false;
        if (getHasTitle() != that.getHasTitle()) return false;
        // oneGroup has no setter here, yet it still counts toward equality and toward the hash, so
        // whatever value the base class holds matters.
        if (oneGroup != that.oneGroup) return false;
        if (getInfo() != null ? !getInfo().equals(that.getInfo()) : that.getInfo() != null) return false;
        if (getSettingsType() != null ? !getSettingsType().equals(that.getSettingsType()) : that.getSettingsType() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151 + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getIcon() != null ? getIcon().hashCode() : 0);
        // current is added as a plain int, so raising it by 1 shifts the final result by 31^11,
        // with wrapping on int overflow, because eleven more multiplications by 31 follow.
        result = 31 * result + getCurrent();
        result = 31 * result + (getValues() != null ? getValues().hashCode() : 0);
        result = 31 * result + (getDisabledTypes() != null ? getDisabledTypes().hashCode() : 0);
        result = 31 * result + (getSummary() != null ? getSummary().hashCode() : 0);
        result = 31 * result + (getWarningMsg() != null ? getWarningMsg().hashCode() : 0);
        // Adds only 1 or 0 for the listener, matching equals. Two builds that pass fresh lambdas
        // hash alike, while dropping the listener changes the hash.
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
        // Runs after super.addTo so that the row is registered first. It stores the hash that the
        // pre-bind and post-bind checks compare against.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_options;
    }

    @Override
    public String toString() {
        // Lists the same values that equals checks, except the listener, and then appends the base
        // description.
        return "OptionsModel_{name=" + getName() + ", icon=" + getIcon() + ", current=" + getCurrent() + ", values=" + getValues()
                + ", disabledTypes=" + getDisabledTypes() + ", summary=" + getSummary() + ", warningMsg=" + getWarningMsg()
                + ", isFirstInGroup=" + firstInGroup + ", isLastInGroup=" + lastInGroup + ", hasTitle=" + getHasTitle()
                + ", isOneGroup=" + oneGroup + ", info=" + getInfo() + ", settingsType=" + getSettingsType() + "}"
                + super.toString();
    }
}
