/*
 * Epoxy row model for one user. Its builder setters store name, image, color, filter key,
 * selection, separator and click callback on the base row model. The bind hooks check that the
 * model did not change after it was added to a controller. equals, hashCode and toString cover the
 * stored fields, which lets Epoxy tell when a row differs.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * User Item Model
 */
public class UserItemModel extends UserRowModel implements GeneratedModel, UserModelBuilder {

    @Override
    public UserItemModel setAvatar(UiCallbacks.Function0 avatar)
    {

        // onMutation runs before each change so Epoxy can reject edits made after the model was
        // added to a controller.
        onMutation();
        super.setOnClickListener(avatar);
        return this;
    }

    @Override
    public UserItemModel setFilterPlayerKey(String filterPlayerKey) {

        onMutation();
        super.setFilterKey(filterPlayerKey);
        return this;
    }

    @Override
    public UserItemModel setDescription(CharSequence description) {

        // The description is not stored: it only derives the model id, and this setter makes no
        // onMutation call.
        super.id(description);
        return this;
    }

    @Override
    public UserItemModel setUserSelected(boolean userSelected) {

        onMutation();
        // Selection is kept in the base row's bold-name flag.
        super.setBoldName(userSelected);
        return this;
    }

    @Override
    public UserItemModel setColor2(String color) {

        onMutation();
        super.setColor(color);
        return this;
    }

    @Override
    public UserItemModel setImageUrl2(String imageUrl) {

        onMutation();
        super.setImageUrl(imageUrl);
        return this;
    }

    @Override
    public UserItemModel setName2(String name) {

        onMutation();
        super.setName(name);
        return this;
    }

    @Override
    public UserItemModel setDisplayTopSeparator(boolean displayTopSeparator) {

        onMutation();
        super.setShowTopSeparator(displayTopSeparator);
        return this;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position)
    {
        handleModelChangedBeforeBind(viewHolder, (UserRowHolder) holder, position);
    }

    @Override
    public void handlePostBind(Object holder, int position)
    {
        handleModelChangedDuringBind((UserRowHolder) holder, position);
    }

    @Override
    public void unbind(UserRowHolder holder)
    {
        unbindHolder(holder);
    }

    /**
     * Both checks compare the current hash with the one recorded by addWithDebugValidation and
     * throw with the given message if they differ. The pre-bind check catches edits made between
     * adding and binding, and the post-bind check catches edits made inside the bind call.
     */
    public void handleModelChangedBeforeBind(EpoxyViewHolder viewHolder, UserRowHolder holder, int position)
    {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public void handleModelChangedDuringBind(UserRowHolder holder, int position)
    {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    protected UserRowHolder createNewHolder(ViewParent parent)
    {
        return new UserRowHolder();
    }

    @Override
    protected int getDefaultLayout()
    {
        // Returns the fixed layout id that is used when no layout is set on the model.
        return 2131558497;
    }

    public UserItemModel id(long id)
    {

        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The debug hash is recorded after the base class adds the model, so later checks compare
        // against the state as added.
        addWithDebugValidation(controller);
    }

    /**
     * Equality covers the same seven fields as hashCode, so equal models hash alike; the click
     * callback is compared by its own equals.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UserItemModel)) return false;
        if (!super.equals(o)) return false;
        UserItemModel that = (UserItemModel) o;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getImageUrl() !=null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) return false;
        if (getFilterKey() !=null ? !getFilterKey().equals(that.getFilterKey()) : that.getFilterKey() != null) return false;
        if (getBoldName() !=that.getBoldName()) return false;
        if (getColor() !=null ? !getColor().equals(that.getColor()) : that.getColor() != null) return false;
        if (getOnClickListener() !=null ? !getOnClickListener().equals(that.getOnClickListener()) : that.getOnClickListener() != null) return false;
        if (getShowTopSeparator() !=that.getShowTopSeparator()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 28629151 == 31^5
        result = 28629151 * result + (getName() !=null ? getName().hashCode() : 0);
        // Each later field is folded in with the usual multiply-by-31 step, and null fields and
        // false flags add 0.
        result = 31 * result + (getImageUrl() !=null ? getImageUrl().hashCode() : 0);
        result = 31 * result + (getFilterKey() !=null ? getFilterKey().hashCode() : 0);
        result = 31 * result + (getBoldName() ? 1 : 0);
        result = 31 * result + (getColor() !=null ? getColor().hashCode() : 0);
        result = 31 * result + (getOnClickListener() != null ? getOnClickListener().hashCode() : 0);
        result = 31 * result + (getShowTopSeparator() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text leaves out the click callback.
        return "BPUserModel_{" +
                "name=" + getName() +
                ", imageUrl=" + getImageUrl() +
                ", filterPlayerKey=" + getFilterKey() +
                ", isUserSelected=" + getBoldName() +
                ", color=" + getColor() +
                ", displayTopSeparator=" + getShowTopSeparator() +
                "}" + super.toString();
    }

    public void unbindHolder(UserRowHolder holder) {
        super.unbind(holder);

    }

}
