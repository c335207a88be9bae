/*
 * Describes one sport field row for an Epoxy list. Its values are held in the SportCategoryModel
 * base class and written by fluent setters that call onMutation first. Several setters write
 * values with different names, such as setType writing the image name. equals and hashCode cover
 * selection, highlight, title, field key, image name, listener presence and both compact flags.
 * addTo and the bind hooks check that this state stays unchanged from adding through binding.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories;

import UiCallbacks.Function1;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class SportFieldModel extends SportCategoryModel implements GeneratedModel<SportCategoryViewHolder>, SportFieldModelBuilder {
    public boolean isStartCompact() {
        return super.getStartCompact();
    }

    public boolean isEndCompact() {
        return super.getEndCompact();
    }

    public boolean isHighlighted() {
        return super.getHighlighted();
    }

    public boolean isSelected() {
        return super.getSelected();
    }


    /**
     * Compares base state first, then each field, and returns false at the first difference; two
     * null values count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SportFieldModel)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            SportFieldModel that = (SportFieldModel)other;

            if (this.isSelected() != that.isSelected()) {
                return false;
            } else if (this.isHighlighted() != that.isHighlighted()) {
                return false;
            } else {
                if (this.getTitle() != null) {
                    if (!this.getTitle().equals(that.getTitle())) {
                        return false;
                    }
                } else if (that.getTitle() != null) {
                    return false;
                }

                if (this.getFieldKey() != null) {
                    if (!this.getFieldKey().equals(that.getFieldKey())) {
                        return false;
                    }
                } else if (that.getFieldKey() != null) {
                    return false;
                }

                if (this.getImageName() != null) {
                    if (!this.getImageName().equals(that.getImageName())) {
                        return false;
                    }
                } else if (that.getImageName() != null) {
                    return false;
                }

                // Listeners are compared by presence only
                boolean thisListenerMissing = this.getClickListener() == null;
                boolean thatListenerMissing = that.getClickListener() == null;

                // Since only presence counts, swapping one non-null listener for another leaves
                // the two models equal.
                if (thisListenerMissing != thatListenerMissing) {
                    return false;
                } else if (this.isStartCompact() != that.isStartCompact()) {
                    return false;
                }

                return this.isEndCompact() == that.isEndCompact();
            }
        }
    }

    /**
     * Mixes the same fields as equals so that equal models hash alike, and the bind-time checks
     * rely on this value. Worked case: with a base hash of 0 and every field false or null, the
     * result stays 0. Setting only isEndCompact gives 1, and setting only isStartCompact gives 31
     * * 1 = 31.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = result * 28629151 + (this.isSelected() ? 1 : 0);
        result = 31 * result + (this.isHighlighted() ? 1 : 0);
        result = 31 * result + (this.getTitle() != null ? this.getTitle().hashCode() : 0);
        result = 31 * result + (this.getFieldKey() != null ? this.getFieldKey().hashCode() : 0);
        result = 31 * result + (this.getImageName() != null ? this.getImageName().hashCode() : 0);
        result = 31 * result + (this.getClickListener() != null ? 1 : 0);
        result = 31 * result + (this.isStartCompact() ? 1 : 0);
        result = 31 * result + (this.isEndCompact() ? 1 : 0);
        return result;
    }

    /**
     * Adds the model first, then records the state that the pre-bind and post-bind checks compare
     * against.
     */
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    public void unbind(SportCategoryViewHolder holder) {
        super.unbind(holder);
    }

    public SportFieldModel setListener(Function1 clickListener) {
        // Lets the base class check that the model may still be changed before its state is
        // altered.
        this.onMutation();
        super.setClickListener(clickListener);
        return this;
    }

    protected SportCategoryViewHolder createNewHolder(ViewParent parent) {
        return new SportCategoryViewHolder();
    }

    public SportFieldModel setFieldName(String title) {
        this.onMutation();
        super.setTitle(title);
        return this;
    }

    public void handlePostBind(SportCategoryViewHolder holder, int position) {
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    protected int getDefaultLayout() {
        return 2131558723;
    }

    /**
     * Runs before binding and fails if the model changed after it was added to the controller.
     */
    public void handlePreBind(EpoxyViewHolder viewHolder, SportCategoryViewHolder holder, int position) {
        super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public SportFieldModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Uses the text as the model id through the base CharSequence overload; no other field is
     * written.
     */
    public SportFieldModel setText9(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * isLastItem prints the highlight flag, type prints the field key, and isFirst and isLast
     * print the start and end compact flags.
     */
    public String toString() {
        return "SportFieldInnerModel_{" +
                "isSelected=" + isSelected() +
                ", isLastItem=" + isHighlighted() +
                ", fieldName=" + getTitle() +
                ", type=" + getFieldKey() +
                ", imageName=" + getImageName() +
                ", isFirst=" + isStartCompact() +
                ", isLast=" + isEndCompact() +
                "}" + super.toString();
    }

    /**
     * Stores the value as the image name returned by getImageName.
     */
    public SportFieldModel setType(String imageName) {
        this.onMutation();
        super.setImageName3(imageName);
        return this;
    }
    @Override
    public SportFieldModel setFirst(boolean selected) {
        this.onMutation();
        super.setStartCompact(selected);
        return this;
    }

    @Override
    public SportFieldModel setLastItem(boolean selected) {
        this.onMutation();
        super.setEndCompact(selected);
        return this;
    }

    @Override
    public SportFieldModel setSelected6(boolean selected) {
        this.onMutation();
        super.setSelected4(selected);
        return this;
    }

    @Override
    public SportFieldModel setImageName2(String type) {
        this.onMutation();
        super.setFieldKey(type);
        return this;
    }
}
