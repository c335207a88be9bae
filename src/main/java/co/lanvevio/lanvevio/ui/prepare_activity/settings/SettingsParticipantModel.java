/*
 * Builds an Epoxy row for one participant from ParticipantModel state: a name, subtitle text, two
 * ManagedPlayer actions, a click listener and several flags. Each content setter calls
 * onMutation() and then writes through a superclass setter or straight into an inherited field.
 * addTo stores the hashCode that handlePreBind and handlePostBind recheck, and equals and hashCode
 * also read description and settings values that no setter here writes. Unbinding goes from unbind
 * to unbindParticipant, which defers to ParticipantModel.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.activity.ManagedPlayer;

public class SettingsParticipantModel extends ParticipantModel implements GeneratedModel {
    public void handleChangedDuringBind(ParticipantHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handleChangedBeforeBind(EpoxyViewHolder viewHolder, ParticipantHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public SettingsParticipantModel setPlayerFeatureBlocked(boolean value) {
        onMutation();
        // The player-feature-blocked flag lands in the inherited expanded field.
        this.expanded = value;
        return this;
    }

    public SettingsParticipantModel setName(String name) {
        onMutation();
        // The name is kept with setParticipantName and is the first field that equals compares,
        // null-safely.
        super.setParticipantName(name);
        return this;
    }

    public SettingsParticipantModel setSubtitle(String value) {
        onMutation();
        // The subtitle is stored with setIconName and prints as icon= in toString.
        super.setIconName(value);
        return this;
    }

    public SettingsParticipantModel setIcon(ManagedPlayer value) {
        onMutation();
        // This player becomes the trailing action and prints as mainPlayer= in toString.
        super.setTrailingAction(value);
        return this;
    }

    public SettingsParticipantModel setTest(boolean value) {
        onMutation();
        // The test flag lands in the inherited testMode field.
        this.testMode = value;
        return this;
    }

    public SettingsParticipantModel setListener(View.OnClickListener value) {
        onMutation();
        // equals and hashCode only see whether a listener is set, so swapping one non-null
        // listener for another leaves the model equal to its previous version.
        super.setClickListener(value);
        return this;
    }

    public SettingsParticipantModel setGuestPlayer(ManagedPlayer value) {
        onMutation();
        // This player becomes the leading action and prints as guestPlayer= in toString.
        super.setLeadingAction(value);
        return this;
    }

    @Override
    public SettingsParticipantModel id(long id) {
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
        return R.layout.item_settings_participant;
    }

    public SettingsParticipantModel setIds(Number... idArray) {
        // Epoxy folds the numbers into a single long id for this row.
        super.id(idArray);
        return this;
    }

    @Override
    protected ParticipantHolder createNewHolder(ViewParent parent) {
        return new ParticipantHolder();
    }

    @Override
    public void unbindParticipant(ParticipantHolder holder) {
        // Only defers to ParticipantModel; unbind below is its caller.
        super.unbindParticipant(holder);
    }

    public SettingsParticipantModel setOneGroup(boolean value) {
        onMutation();
        // The one-group flag is stored with setHighlighted, which toString prints as hasTitle=;
        // the isOneGroup= label prints the selectable field instead.
        super.setHighlighted(value);
        return this;
    }

    public SettingsParticipantModel setFirstInGroup(boolean value) {
        onMutation();
        // Being first in the group turns on the inherited showTopSpace field.
        this.showTopSpace = value;
        return this;
    }

    public SettingsParticipantModel setLastInGroup(boolean value) {
        onMutation();
        // Being last in the group turns on the inherited showBottomSpace field.
        this.showBottomSpace = value;
        return this;
    }

    @Override
    public String toString() {
        return "SettingsParticipantModel_{name=" + getParticipantName() + ", icon=" + getIconName() + ", isTest=" + this.testMode + ", listener=" + getClickListener() + ", isPlayerFeatureBlocked=" + this.expanded + ", mainPlayer=" + getTrailingAction() + ", guestPlayer=" + getLeadingAction() + ", isFirstInGroup=" + this.showTopSpace + ", isLastInGroup=" + this.showBottomSpace + ", hasTitle=" + getHighlighted() + ", isOneGroup=" + this.selectable + ", info=" + getDescription() + ", settingsType=" + getSettings() + "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SettingsParticipantModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SettingsParticipantModel that = (SettingsParticipantModel) o;
        if (getParticipantName() != null) {
            if (!getParticipantName().equals(that.getParticipantName())) {
                return false;
            }
        } else if (that.getParticipantName() != null) {
            return false;
        }
        if (getIconName() != null) {
            if (!getIconName().equals(that.getIconName())) {
                return false;
            }
        } else if (that.getIconName() != null) {
            return false;
        }
        if (this.testMode != that.testMode) {
            return false;
        }
        // Listeners are compared only by being null or not, never by identity or equals.
        if ((getClickListener() == null) != (that.getClickListener() == null)) {
            return false;
        }
        if (this.expanded != that.expanded) {
            return false;
        }
        if (getTrailingAction() != null) {
            if (!getTrailingAction().equals(that.getTrailingAction())) {
                return false;
            }
        } else if (that.getTrailingAction() != null) {
            return false;
        }
        if (getLeadingAction() != null) {
            if (!getLeadingAction().equals(that.getLeadingAction())) {
                return false;
            }
        } else if (that.getLeadingAction() != null) {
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
        // Thirteen terms are folded, the first after multiplying by 28629151 and the rest after
        // multiplying by 31, so a flag's weight depends on how many terms follow it; turning on
        // showBottomSpace alone, four terms from the end, adds 31^4 = 923521, with int overflow
        // wrapping.
        return (((((((((((((((((((((((((result * 28629151) + (getParticipantName() != null ? getParticipantName().hashCode() : 0)) * 31) + (getIconName() != null ? getIconName().hashCode() : 0)) * 31) + (this.testMode ? 1 : 0)) * 31) + (getClickListener() != null ? 1 : 0)) * 31) + (this.expanded ? 1 : 0)) * 31) + (getTrailingAction() != null ? getTrailingAction().hashCode() : 0)) * 31) + (getLeadingAction() != null ? getLeadingAction().hashCode() : 0)) * 31) + (this.showTopSpace ? 1 : 0)) * 31) + (this.showBottomSpace ? 1 : 0)) * 31) + (getHighlighted() ? 1 : 0)) * 31) + (this.selectable ? 1 : 0)) * 31) + (getDescription() != null ? getDescription().hashCode() : 0)) * 31) + (getSettings() != null ? getSettings().hashCode() : 0);
    }

    @Override
    public void unbind(ParticipantHolder object) {
        unbindParticipant(object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object object, int position) {
        // The cast assumes the ParticipantHolder that createNewHolder produced.
        handleChangedBeforeBind(viewHolder, (ParticipantHolder) object, position);
    }

    @Override
    public void handlePostBind(Object object, int position) {
        handleChangedDuringBind((ParticipantHolder) object, position);
    }
}
