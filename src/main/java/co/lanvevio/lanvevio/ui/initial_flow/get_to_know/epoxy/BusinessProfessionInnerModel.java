/*
 * Describes one row for an Epoxy list, inflated from item_business_profession_inner and bound to a
 * SportCategoryViewHolder. Its chained setters run onMutation and then write inherited
 * SportCategoryModel properties, and its accessors read those same properties back under other
 * names. addTo records the model's hashCode, and the pre- and post-bind hooks compare against that
 * value. As a result, every property folded into hashCode is guarded against change once the model
 * has been added to a controller.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy;

import co.lanvevio.lanvevio.R;
import kotlin.jvm.functions.Function1;

import android.view.ViewParent;

import co.lanvevio.lanvevio.ui.views.sport_categories.SportCategoryViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for an inner business profession item.
 */
public class BusinessProfessionInnerModel extends BusinessProfessionInnerModelBase implements GeneratedModel {

    /**
     * Returns the inherited highlighted flag; equals, hashCode and toString list it as isLastItem.
     */
    public boolean isLastItem() {
        return super.getHighlighted();
    }

    /**
     * Returns the inherited start-compact flag.
     */
    public boolean isFirst() {
        return super.getStartCompact();
    }

    public boolean isSelected() {
        return super.getSelected();
    }

    /**
     * Returns the inherited end-compact flag, a separate value from isLastItem.
     */
    public boolean isLast() {
        return super.getEndCompact();
    }

    /**
     * onMutation runs before the setter so that Epoxy can refuse a change to a model already added
     * to a controller; the other setters below follow the same order.
     */
    public BusinessProfessionInnerModel isSelected(boolean z) {
        onMutation();
        super.setSelected(z);
        return this;
    }

    /**
     * Stores the string as the inherited title.
     */
    public BusinessProfessionInnerModel fieldName(String str) {
        onMutation();
        super.setTitle(str);
        return this;
    }

    /**
     * Stores the string as the inherited field key.
     */
    public BusinessProfessionInnerModel type(String str) {
        onMutation();
        super.setFieldKey(str);
        return this;
    }

    /**
     * Forwards to setImageName, while equals, hashCode and toString read getImageName.
     */
    public BusinessProfessionInnerModel imageName(String str) {
        onMutation();
        super.setImageName(str);
        return this;
    }

    /**
     * Only the presence of a listener enters equals and hashCode, so replacing one non-null
     * listener with another leaves the model equal.
     */
    public BusinessProfessionInnerModel clickListener(Function1 listener) {
        onMutation();
        super.setClickListener(listener);
        return this;
    }

    /**
     * Epoxy calls this before binding; the object is the holder that createNewHolder built, so the
     * cast matches.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int i) {
        verifyNotChangedBeforeBind(viewHolder, (SportCategoryViewHolder) holder, i);
    }

    /**
     * Compares the current hashCode with the one recorded by addWithDebugValidation, which catches
     * edits made between addTo and binding.
     */
    public void verifyNotChangedBeforeBind(EpoxyViewHolder viewHolder, SportCategoryViewHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    /**
     * Runs after bind, so a property changed inside bind alters hashCode and fails this check.
     */
    public void verifyNotChangedDuringBind(SportCategoryViewHolder holder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void handlePostBind(Object holder, int i) {
        verifyNotChangedDuringBind((SportCategoryViewHolder) holder, i);
    }

    /**
     * super.addTo adds the model to the controller, and addWithDebugValidation then stores the
     * hashCode that both bind checks use.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Routes through unbindHolder to reach the superclass unbind.
     */
    @Override
    public void unbind(SportCategoryViewHolder holder) {
        unbindHolder(holder);
    }

    public void unbindHolder(SportCategoryViewHolder holder) {
        super.unbind(holder);
    }

    /**
     * The parent is not used; Epoxy gives the holder its view later.
     */
    @Override
    protected SportCategoryViewHolder createNewHolder(ViewParent parent) {
        return new SportCategoryViewHolder();
    }

    @Override
    public BusinessProfessionInnerModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Only the model id is set here, derived by Epoxy from the characters; the title is set
     * through fieldName.
     */
    public BusinessProfessionInnerModel text(CharSequence text) {
        super.id(text);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_business_profession_inner;
    }

    @Override
    public String toString() {
        // Lists each property under its builder name, then appends the base model's own
        // description.
        return "BusinessProfessionInnerModel_{isSelected=" + isSelected() + ", isLastItem=" + isLastItem() + ", fieldName=" + getTitle() + ", type=" + getFieldKey() + ", imageName=" + getImageName() + ", isFirst=" + isFirst() + ", isLast=" + isLast() + "}" + super.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BusinessProfessionInnerModel)) {
            return false;
        }
        // super.equals compares the base Epoxy model state, such as the id, before the properties
        // below.
        if (!super.equals(obj)) {
            return false;
        }
        BusinessProfessionInnerModel businessProfessionInnerModel = (BusinessProfessionInnerModel) obj;
        businessProfessionInnerModel.getClass();
        if (isSelected() != businessProfessionInnerModel.isSelected()) {
            return false;
        }
        if (isLastItem() != businessProfessionInnerModel.isLastItem()) {
            return false;
        }
        // Strings are compared with equals, and two nulls count as equal; the next two checks work
        // the same way.
        if (getTitle() == null ? businessProfessionInnerModel.getTitle() != null : !getTitle().equals(businessProfessionInnerModel.getTitle())) {
            return false;
        }
        if (getFieldKey() == null ? businessProfessionInnerModel.getFieldKey() != null : !getFieldKey().equals(businessProfessionInnerModel.getFieldKey())) {
            return false;
        }
        if (getImageName() == null ? businessProfessionInnerModel.getImageName() != null : !getImageName().equals(businessProfessionInnerModel.getImageName())) {
            return false;
        }
        // Listeners are compared only by whether they are present.
        if ((getClickListener() == null) != (businessProfessionInnerModel.getClickListener() == null) || isFirst() != businessProfessionInnerModel.isFirst()) {
            return false;
        }
        return isLast() == businessProfessionInnerModel.isLast();
    }

    @Override
    public int hashCode() {
        // Each property is folded in with a multiply-by-31 step after the scaled superclass hash,
        // and int overflow simply wraps. Example: with every flag false and title, key, image and
        // listener all null, the result is super.hashCode() * 28629151 * 31^7.
        return (((((((((((((((super.hashCode() * 28629151) + (isSelected() ? 1 : 0)) * 31) + (isLastItem() ? 1 : 0)) * 31) + (getTitle() != null ? getTitle().hashCode() : 0)) * 31) + (getFieldKey() != null ? getFieldKey().hashCode() : 0)) * 31) + (getImageName() != null ? getImageName().hashCode() : 0)) * 31) + (getClickListener() != null ? 1 : 0)) * 31) + (isFirst() ? 1 : 0)) * 31) + (isLast() ? 1 : 0);
    }
}
