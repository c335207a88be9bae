/*
 * Epoxy model for a settings row that shows a value between minus and plus buttons, inflating
 * layout_stepper with a ValueRowHolder. Its setters store the title, value, description, icon,
 * info text, each button's enabled state and listener, the group-position flags and a SettingType
 * in ValueRowModel, each after onMutation. handlePreBind and handlePostBind pass those writes to
 * validateStateHasNotChangedSinceAdded with an after-added or a during-bind message. equals and
 * hashCode cover every stored value plus hasTitle, and they compare listeners only by whether they
 * are set.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.View;
import android.view.ViewParent;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.SettingType;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Model displaying a setting value with minus and plus buttons.
 */
public class StepperModel extends ValueRowModel implements GeneratedModel {

    @Override
    public StepperModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Written through setPlusEnabled; isPlusEnabled reads it back for equals, hashCode and
     * toString.
     */
    public StepperModel setPlusPossible(boolean plusPossible) {
        onMutation();
        super.setPlusEnabled(plusPossible);
        return this;
    }

    /**
     * Same pattern for the minus button, through setMinusEnabled and isMinusEnabled.
     */
    public StepperModel setMinusPossible(boolean minusPossible) {
        onMutation();
        super.setMinusEnabled(minusPossible);
        return this;
    }

    public StepperModel ids(Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * Writes the superclass title, which toString prints as name and equals compares through
     * getTitle.
     */
    public StepperModel setName(String name) {
        onMutation();
        super.setTitle(name);
        return this;
    }



    /**
     * Forwards to setValue; the value string is part of equals, so a changed value makes Epoxy see
     * the row as changed.
     */
    public StepperModel setValue2(String value) {
        onMutation();
        super.setValue(value);
        return this;
    }

    /**
     * Writes description2, which toString prints as secondary.
     */
    public StepperModel setSecondary(String desc) {
        onMutation();
        super.setDescription2(desc);
        return this;
    }

    /**
     * The icon string is forwarded to setIcon and compared through getIcon.
     */
    public StepperModel setIcon2(String icon) {
        onMutation();
        super.setIcon(icon);
        return this;
    }

    /**
     * Forwards to setInfoText; equals and hashCode read it back through getInfo.
     */
    public StepperModel setInfo(String info) {
        onMutation();
        super.setInfoText(info);
        return this;
    }

    /**
     * The listener is stored by setMinusListener; equals only checks whether one is set.
     */
    public StepperModel setMinusClickListener(View.OnClickListener minusClickListener) {
        onMutation();
        super.setMinusListener(minusClickListener); return this;
    }

    /**
     * The same applies to the plus listener, through setPlusListener.
     */
    public StepperModel setPlusClickListener(View.OnClickListener plusClickListener) {
        onMutation();
        super.setPlusListener(plusClickListener); return this;
    }

    /**
     * firstInGroup, lastInGroup and oneGroup are written straight to inherited fields after onMutation,
     * and all three take part in equals and hashCode.
     */
    public StepperModel setFirstInGroup(boolean firstInGroup) {
        onMutation();
        this.firstInGroup = firstInGroup; return this;
    }

    public StepperModel setLastInGroup(boolean lastInGroup) {
        onMutation();
        this.lastInGroup = lastInGroup; return this;
    }

    public StepperModel setOneGroup(boolean isOneGroup) {
        onMutation();
        this.oneGroup = isOneGroup; return this;
    }

    /**
     * The type is handed to applySettingsType; equals, hashCode and toString read it back through
     * getSettingsType.
     */
    public StepperModel setSettingsType(SettingType type) {
        onMutation();
        super.applySettingsType(type); return this;
    }

    /**
     * Before binding, the holder is cast to ValueRowHolder without a check, and the after-added
     * validation runs.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder modelBuilder, Object object, int changedPropertyIndex) {
        handleChangeAfterAdded(modelBuilder, (ValueRowModel.ValueRowHolder) object, changedPropertyIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof StepperModel)) { return false; }
        if (!super.equals(o)) { return false; }
        StepperModel that = (StepperModel) o;

        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) { return false; }
        if (getDescription2() != null ? !getDescription2().equals(that.getDescription2()) : that.getDescription2() != null) { return false; }
        if (getIcon() != null ? !getIcon().equals(that.getIcon()) : that.getIcon() != null) { return false; }
        if (getValue() != null ? !getValue().equals(that.getValue()) : that.getValue() != null) { return false; }
        if (isMinusEnabled() != that.isMinusEnabled()) { return false; }
        if (isPlusEnabled() != that.isPlusEnabled()) { return false; }
        // Listeners compare by presence only, so replacing one non-null listener with another
        // keeps the models equal.
        if ((getMinusListener() == null) != (that.getMinusListener() == null)) { return false; }
        if ((getPlusListener() == null) != (that.getPlusListener() == null)) { return false; }
        if (firstInGroup != that.firstInGroup) { return false; }
        if (lastInGroup != that.lastInGroup) { return false; }
        // hasTitle has no setter in this class but still takes part in the comparison; it is read
        // from the superclass.
        if (hasTitle() != that.hasTitle()) { return false; }
        if (oneGroup != that.oneGroup) { return false; }
        if (getInfo() != null ? !getInfo().equals(that.getInfo()) : that.getInfo() != null) { return false; }
        if (getSettingsType() != null ? !getSettingsType().equals(that.getSettingsType()) : that.getSettingsType() != null) { return false; }

        return true;
    }

    @Override
    public int hashCode() {
        // Fold order follows equals: title, description2, icon, value, the two enabled flags,
        // listener presence, the group flags, hasTitle, oneGroup, info and the settings type. Each
        // null object adds 0 and each true flag adds 1.
        int result = super.hashCode() * 28629151 + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getDescription2() != null ? getDescription2().hashCode() : 0);
        result = 31 * result + (getIcon() != null ? getIcon().hashCode() : 0);
        result = 31 * result + (getValue() != null ? getValue().hashCode() : 0);
        result = 31 * result + (isMinusEnabled() ? 1 : 0);
        result = 31 * result + (isPlusEnabled() ? 1 : 0);
        result = 31 * result + (getMinusListener() != null ? 1 : 0);
        result = 31 * result + (getPlusListener() != null ? 1 : 0);
        result = 31 * result + (firstInGroup ? 1 : 0);
        result = 31 * result + (lastInGroup ? 1 : 0);
        result = 31 * result + (hasTitle() ? 1 : 0);
        result = 31 * result + (oneGroup ? 1 : 0);
        result = 31 * result + (getInfo() != null ? getInfo().hashCode() : 0);
        result = 31 * result + (getSettingsType() != null ? getSettingsType().hashCode() : 0);

        return result;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.layout_stepper;
    }

    @Override
    public String toString() {
        return "StepperModel_{"
                + "name=" + getTitle()
                + ", secondary=" + getDescription2()
                + ", icon=" + getIcon()
                + ", value=" + getValue()
                + ", minusPossible=" + isMinusEnabled()
                + ", plusPossible=" + isPlusEnabled()
                + ", minusClickListener=" + getMinusListener()
                + ", plusClickListener=" + getPlusListener()
                + ", isFirstInGroup=" + firstInGroup
                + ", isLastInGroup=" + lastInGroup
                + ", hasTitle=" +hasTitle()
                + ", isOneGroup=" +oneGroup
                + ", info=" + getInfo()
                + ", settingsType=" + getSettingsType()
                + "}"
                + super.toString();
    }

    /**
     * Only delegates to the superclass unbind.
     */
    @Override
    public void unbind(ValueRowModel.ValueRowHolder object) {
        super.unbind(object);
    }

    /**
     * Each created view gets a fresh ValueRowHolder, the type that the pre-bind and post-bind
     * hooks cast to.
     */
    @Override
    protected ValueRowModel.ValueRowHolder createNewHolder(ViewParent parent) {
        return new ValueRowModel.ValueRowHolder();
    }

    public void handleChangeDuringBind(ValueRowModel.ValueRowHolder object,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", changedPropertyIndex);
    }

    /**
     * After binding, the during-bind check flags any setter called from inside bind.
     */
    @Override
    public void handlePostBind(Object object, int changedPropertyIndex) {
        handleChangeDuringBind((ValueRowModel.ValueRowHolder) object, changedPropertyIndex);
    }

    public void handleChangeAfterAdded(EpoxyViewHolder modelBuilder,
                                       ValueRowModel.ValueRowHolder view,
                                       int changedPropertyIndex) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", changedPropertyIndex);
    }
}
