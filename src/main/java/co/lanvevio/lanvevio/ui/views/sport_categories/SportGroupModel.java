/*
 * Describes a sport field group for an Epoxy list, holding a field list, title, selected field,
 * LiveData, lifecycle owner and click listener. Each fluent setter calls onMutation before it
 * writes. equals and hashCode compare the list, title, selected field and owner by value, but the
 * LiveData and listener by presence only. addTo and the bind hooks check that this state stays
 * unchanged from adding through binding.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories;

import UiCallbacks.Function1;

import android.view.ViewParent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.ArrayList;

public class SportGroupModel extends SportFieldGroupModel implements GeneratedModel<SportFieldGroupModel.SportFieldGroupViewHolder>, SportGroupModelBuilder {

    /**
     * Compares base state first, then returns false at the first differing field; two nulls count
     * as equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SportGroupModel)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            SportFieldGroupModel that = (SportGroupModel)other;

            // ArrayList equality goes element by element, so the elements' own equals decides
            // whether two groups match.
            if (this.sportFields != null) {
                if (!this.sportFields.equals(that.sportFields)) {
                    return false;
                }
            } else if (that.sportFields != null) {
                return false;
            }

            if (this.getTitle8() != null) {
                if (!this.getTitle8().equals(that.getTitle8())) {
                    return false;
                }
            } else if (that.getTitle8() != null) {
                return false;
            }

            if (this.getSelectedField() != null) {
                if (!this.getSelectedField().equals(that.getSelectedField())) {
                    return false;
                }
            } else if (that.getSelectedField() != null) {
                return false;
            }

            // Live data and listeners are compared by presence only
            if ((this.modelLiveData == null) != (that.modelLiveData == null)) {
                return false;
            } else if ((this.getClickListener() == null) != (that.getClickListener() == null)) {
                return false;
            } else {
                // Unlike the LiveData, the lifecycle owner is compared with equals.
                if (this.lifecycleOwner != null) {
                    if (!this.lifecycleOwner.equals(that.lifecycleOwner)) {
                        return false;
                    }
                } else if (that.lifecycleOwner != null) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Hashes the same fields as equals, in the same way. Worked case: with a base hash of 0 and
     * every field null, the result is 0. With only a LiveData set, it becomes 31 * 31 = 961.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = result * 28629151 + (this.sportFields != null ? this.sportFields.hashCode() : 0);
        result = 31 * result + (this.getTitle8() != null ? this.getTitle8().hashCode() : 0);
        result = 31 * result + (this.getSelectedField() != null ? this.getSelectedField().hashCode() : 0);
        result = 31 * result + (this.modelLiveData != null ? 1 : 0);
        result = 31 * result + (this.getClickListener() != null ? 1 : 0);
        result = 31 * result + (this.lifecycleOwner != null ? this.lifecycleOwner.hashCode() : 0);
        return result;
    }

    /**
     * Adds the model first, then records the state that handlePreBind and handlePostBind compare
     * against.
     */
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    public void unbind(SportFieldGroupViewHolder holder) {
        super.unbind(holder);
    }

    /**
     * Only the listener's presence affects equality, so replacing it keeps the hash.
     */
    public SportGroupModel setListener(Function1 clickListener) {
        this.onMutation();
        super.setClickListener(clickListener);
        return this;
    }


    protected SportFieldGroupViewHolder createNewHolder(ViewParent parent) {
        return new SportFieldGroupViewHolder();
    }

    public void handlePostBind(SportFieldGroupViewHolder holder, int position) {
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder viewHolder, SportFieldGroupViewHolder holder, int position) {
        super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public SportGroupModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Passes the numbers to the base varargs id overload, which builds a single id from them.
     */
    public SportGroupModel setIds(Number... ids) {
        super.id(ids);
        return this;
    }

    protected int getDefaultLayout() {
        return 2131558702;
    }

    /**
     * Assigned directly; since equals uses the owner's equals, a different owner makes the model
     * differ.
     */
    public SportGroupModel setLifecycleOwner( LifecycleOwner lifecycleOwner) {
        this.onMutation();
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    /**
     * Only whether a LiveData is set affects equality and the hash.
     */
    public SportGroupModel setModelLiveData(LiveData modelLiveData) {
        this.onMutation();
        this.modelLiveData = modelLiveData;
        return this;
    }

    /**
     * Stored through setSelectedField2 and read back by getSelectedField.
     */
    public SportGroupModel setSelectedField( String selectedField) {
        this.onMutation();
        super.setSelectedField2(selectedField);
        return this;
    }

    public String toString() {
        return "SportGroupModel_{" +
                "sportFields=" + sportFields +
                ", title=" + getTitle8() +
                ", selectedField=" + getSelectedField() +
                ", modelLiveData=" + modelLiveData +
                ", lifecycleOwner=" + lifecycleOwner +
                "}" + super.toString();
    }

    /**
     * Keeps the given list reference. Changing its contents after the model is added changes
     * hashCode, and the bind-time checks then fail.
     */
    public SportGroupModel setSportFields( ArrayList sportFields) {
        this.onMutation();
        this.sportFields = sportFields;
        return this;
    }

    /**
     * Stored through setTitle5 and read back by getTitle8.
     */
    public SportGroupModel setTitle( String title) {
        this.onMutation();
        super.setTitle5(title);
        return this;
    }
}
