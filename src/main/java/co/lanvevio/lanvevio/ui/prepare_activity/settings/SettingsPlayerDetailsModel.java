/*
 * Builds an Epoxy row for a player's gender and age group on top of GenderModel, plus a click
 * listener, a Function1 selection callback and top and bottom spacing flags. Each content setter
 * calls onMutation() and then writes through a GenderModel setter or an inherited field. addTo
 * stores the hashCode that handlePreBind and handlePostBind recheck; equals and hashCode also read
 * highlighted, selectable, description and settings values that no setter here writes. Unbinding
 * goes from unbind to unbindGender, which defers to GenderModel.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import kotlin.jvm.functions.Function1;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.activity.UserProfile2;

public class SettingsPlayerDetailsModel extends GenderModel implements GeneratedModel {
    public void handleChangedDuringBind(GenderHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handleChangedBeforeBind(EpoxyViewHolder viewHolder, GenderHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public SettingsPlayerDetailsModel setGender(UserProfile2.AgeGroup value) {
        onMutation();
        // setGender takes an AgeGroup and stores it with setGroup, so it reads back through
        // getGroup and prints as ageGroup=.
        super.setGroup(value);
        return this;
    }

    public SettingsPlayerDetailsModel setAgeListener(View.OnClickListener value) {
        onMutation();
        // Kept as the group click listener, which equality checks only for being null or not.
        super.setGroupClickListener(value);
        return this;
    }

    @Override
    public SettingsPlayerDetailsModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Records the hashCode after super.addTo, so every setter called before adding is
        // included.
        addWithDebugValidation(epoxyController);
    }

    // layout resource of this row
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_settings_player_details;
    }

    public SettingsPlayerDetailsModel setIds(Number... idArray) {
        // Epoxy folds the numbers into a single long id for this row.
        super.id(idArray);
        return this;
    }

    public SettingsPlayerDetailsModel setFirstInGroup(boolean value) {
        onMutation();
        // Being first in the group turns on the inherited showTopSpace field.
        this.showTopSpace = value;
        return this;
    }

    @Override
    protected GenderHolder createNewHolder(ViewParent parent) {
        return new GenderHolder();
    }

    @Override
    public void unbindGender(GenderHolder holder) {
        // Only defers to GenderModel; unbind below is its caller.
        super.unbindGender(holder);
    }

    public SettingsPlayerDetailsModel setLastInGroup(boolean value) {
        onMutation();
        // Being last in the group turns on the inherited showBottomSpace field.
        this.showBottomSpace = value;
        return this;
    }

    public SettingsPlayerDetailsModel setAgeGroup(UserProfile2.Gender value) {
        onMutation();
        // setAgeGroup takes a Gender and stores it with setSelectedGender, so it reads back
        // through getSelectedGender and prints as gender=.
        super.setSelectedGender(value);
        return this;
    }

    public SettingsPlayerDetailsModel setInfo(Function1 function) {
        onMutation();
        // The raw Function1 becomes the onGroupSelected callback; toString leaves it out, and its
        // info= label prints getDescription instead.
        super.setOnGroupSelected(function);
        return this;
    }

    @Override
    public String toString() {
        return "SettingsPlayerDetailsModel_{gender=" + getSelectedGender() + ", ageGroup=" + getGroup() + ", ageListener=" + getGroupClickListener() + ", isFirstInGroup=" + this.showTopSpace + ", isLastInGroup=" + this.showBottomSpace + ", hasTitle=" + getHighlighted() + ", isOneGroup=" + this.selectable + ", info=" + getDescription() + ", settingsType=" + getSettings() + "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SettingsPlayerDetailsModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SettingsPlayerDetailsModel that = (SettingsPlayerDetailsModel) o;
        if (getSelectedGender() != null) {
            if (!getSelectedGender().equals(that.getSelectedGender())) {
                return false;
            }
        } else if (that.getSelectedGender() != null) {
            return false;
        }
        if (getGroup() != null) {
            if (!getGroup().equals(that.getGroup())) {
                return false;
            }
        } else if (that.getGroup() != null) {
            return false;
        }
        // The listener and the callback compare only by being null or not, so replacing one
        // non-null value with another keeps the models equal.
        if ((getGroupClickListener() == null) != (that.getGroupClickListener() == null)) {
            return false;
        }
        if ((getOnGroupSelected() == null) != (that.getOnGroupSelected() == null)) {
            return false;
        }
        if (this.showTopSpace != that.showTopSpace) {
            return false;
        }
        if (this.showBottomSpace != that.showBottomSpace) {
            return false;
        }
        if (getHighlighted() != that.getHighlighted()) {
            return false;
        }
        if (this.selectable != that.selectable) {
            return false;
        }
        if (getDescription() != null) {
            if (!getDescription().equals(that.getDescription())) {
                return false;
            }
        } else if (that.getDescription() != null) {
            return false;
        }
        if (getSettings() != null) {
            // As the last field, settings returns its own equals result directly.
            return getSettings().equals(that.getSettings());
        }
        if (that.getSettings() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Ten terms are folded, the rest after the first by multiplying by 31; a non-null
        // onGroupSelected, with six terms after it, adds 31^6 = 887503681 on its own, and larger
        // sums wrap on int overflow.
        return (((((((((((((((((((result * 28629151) + (getSelectedGender() != null ? getSelectedGender().hashCode() : 0)) * 31) + (getGroup() != null ? getGroup().hashCode() : 0)) * 31) + (getGroupClickListener() != null ? 1 : 0)) * 31) + (getOnGroupSelected() == null ? 0 : 1)) * 31) + (this.showTopSpace ? 1 : 0)) * 31) + (this.showBottomSpace ? 1 : 0)) * 31) + (getHighlighted() ? 1 : 0)) * 31) + (this.selectable ? 1 : 0)) * 31) + (getDescription() != null ? getDescription().hashCode() : 0)) * 31) + (getSettings() != null ? getSettings().hashCode() : 0);
    }

    @Override
    public void unbind(GenderHolder object) {
        unbindGender(object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object object, int position) {
        // The cast assumes the GenderHolder that createNewHolder produced.
        handleChangedBeforeBind(viewHolder, (GenderHolder) object, position);
    }

    @Override
    public void handlePostBind(Object object, int position) {
        handleChangedDuringBind((GenderHolder) object, position);
    }
}
