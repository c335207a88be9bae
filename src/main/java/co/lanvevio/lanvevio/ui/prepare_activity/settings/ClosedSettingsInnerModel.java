/*
 * Builds one Epoxy row of setting text whose five nullable strings live in SettingValueModel; each
 * text setter calls onMutation() and then hands its value to a differently named superclass
 * setter. addTo adds the model to the controller and records its hashCode, and handlePreBind and
 * handlePostBind later recheck that value, so equals and hashCode must cover every field a setter
 * can change. Unbinding goes from unbind to bindViewHolder and then to SettingValueModel.unbind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy row model for one setting value. Each setter calls onMutation() before it writes. equals and
 * hashCode cover all five string fields, so the diff sees a change to any of them.
 */
public class ClosedSettingsInnerModel extends SettingValueModel implements GeneratedModel, SettingsTextBuilder {
    /**
     * Reached from handlePostBind; Epoxy compares the current hashCode with the one stored by
     * addTo, so a setter called while binding is reported here.
     */
    public void handleChangedDuringBind(SettingValueHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Reached from handlePreBind; the same comparison catches a write made after addTo but before
     * the row is bound.
     */
    public void handleChangedBeforeBind(EpoxyViewHolder viewHolder, SettingValueHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ClosedSettingsInnerModel setSubtitle(String value) {
        // onMutation() runs before the field write, as in every setter here. New setters should keep that
        // order.
        onMutation();
        // The subtitle is stored with setIconName, so it reads back through getIconName and prints
        // as icon= in toString.
        super.setIconName(value);
        return this;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Runs after super.addTo, so the stored hashCode reflects every setter already called;
        // later writes show up in the bind checks.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public ClosedSettingsInnerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ClosedSettingsInnerModel setIds(Number... idArray) {
        super.id(idArray);
        return this;
    }

    @Override
    public ClosedSettingsInnerModel setSummary(String value) {
        onMutation();
        super.setHintValue(value);
        return this;
    }

    @Override
    public ClosedSettingsInnerModel setTitleText(String value) {
        onMutation();
        // The title text is stored with setDefaultValue and prints as nameSecond= in toString.
        super.setDefaultValue(value);
        return this;
    }

    public void bindViewHolder(SettingValueHolder holder) {
        // Despite its name this only forwards to SettingValueModel.unbind; unbind below is its
        // caller.
        super.unbind(holder);
    }

    @Override
    public ClosedSettingsInnerModel setHint(String value) {
        onMutation();
        // The hint is stored with setLabel, the first string that equals compares.
        super.setLabel(value);
        return this;
    }

    // layout resource of this row
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_closed_settings_inner;
    }

    @Override
    protected SettingValueHolder createNewHolder(ViewParent parent) {
        // The parent is unused; each call returns a fresh empty holder.
        return new SettingValueHolder();
    }

    @Override
    public ClosedSettingsInnerModel setDescription(String value) {
        onMutation();
        // The description is stored with setValue and prints as valueSecondary= in toString.
        super.setValue(value);
        return this;
    }

    @Override
    public String toString() {
        return "ClosedSettingsInnerModel_{value=" + getLabel() + ", valueSecondary=" + getValue() + ", icon=" + getIconName() + ", nameFirst=" + getHint() + ", nameSecond=" + getDefaultValue() + "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClosedSettingsInnerModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ClosedSettingsInnerModel that = (ClosedSettingsInnerModel) o;
        // Each string compares null-safely: two nulls match, and null against any value is a
        // mismatch.
        if (getLabel() != null) {
            if (!getLabel().equals(that.getLabel())) {
                return false;
            }
        } else if (that.getLabel() != null) {
            return false;
        }
        if (getValue() != null) {
            if (!getValue().equals(that.getValue())) {
                return false;
            }
        } else if (that.getValue() != null) {
            return false;
        }
        if (getIconName() != null) {
            if (!getIconName().equals(that.getIconName())) {
                return false;
            }
        } else if (that.getIconName() != null) {
            return false;
        }
        if (getHint() != null) {
            if (!getHint().equals(that.getHint())) {
                return false;
            }
        } else if (that.getHint() != null) {
            return false;
        }
        if (getDefaultValue() != null) {
            // The last field returns its own equals result instead of falling through to the final
            // return.
            return getDefaultValue().equals(that.getDefaultValue());
        }
        if (that.getDefaultValue() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Starts at super.hashCode() times 28629151, then multiplies by 31 and adds each string's
        // hash in turn, with null counting as 0; with all five null the result is super.hashCode()
        // * 28629151 * 31^4, wrapping silently on int overflow.
        return (((((((((result * 28629151) + (getLabel() != null ? getLabel().hashCode() : 0)) * 31) + (getValue() != null ? getValue().hashCode() : 0)) * 31) + (getIconName() != null ? getIconName().hashCode() : 0)) * 31) + (getHint() != null ? getHint().hashCode() : 0)) * 31) + (getDefaultValue() != null ? getDefaultValue().hashCode() : 0);
    }

    @Override
    public void unbind(SettingValueHolder object) {
        bindViewHolder(object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object object, int position) {
        // Epoxy passes the holder as Object; the cast relies on it being the SettingValueHolder
        // that createNewHolder made.
        handleChangedBeforeBind(viewHolder, (SettingValueHolder) object, position);
    }

    @Override
    public void handlePostBind(Object object, int position) {
        handleChangedDuringBind((SettingValueHolder) object, position);
    }
}
