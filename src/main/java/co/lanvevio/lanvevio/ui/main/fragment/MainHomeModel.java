package co.lanvevio.lanvevio.ui.main.fragment;

import android.view.ViewParent;

import listing.LegendItem;

import player.video.PlayerManager;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPSeeAll;

import java.util.List;

/**
 * Epoxy model holding activities, list key, name, type, see-all data, cursor, listener, player
 * manager and flags, bound through ActivityGroupModel2.Holder. Setters other than the id setters
 * call onMutation first, so Epoxy can reject a change made after the model was added.
 */
public class MainHomeModel extends ActivityGroupModel2 implements GeneratedModel, MainHomeModelBuilder
{
    @Override
    public MainHomeModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MainHomeModel setTextId(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MainHomeModel setNumberId(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public MainHomeModel setLastItem(boolean lastItem) {
        onMutation();
        isLastItem = lastItem;
        return this;
    }

    @Override
    public MainHomeModel setSkeletonMode(boolean skeletonMode) {
        onMutation();
        isSkeletonMode = skeletonMode;
        return this;
    }

    @Override
    public MainHomeModel setListKey(String listKey) {
        onMutation();
        super.updateListKey(listKey);
        return this;
    }

    /**
     * Read-only accessor, so it does not call onMutation.
     */
    public String listKey() {
        return super.getListKey();
    }

    @Override
    public MainHomeModel setListName(String listName) {
        onMutation();
        super.updateListName(listName);
        return this;
    }

    @Override
    public MainHomeModel setListType(LegendItem.ListType listType) {
        onMutation();
        super.updateListType(listType);
        return this;
    }

    @Override
    public MainHomeModel setListener(SeeAllListener listener) {
        onMutation();
        super.updateListener(listener);
        return this;
    }

    /**
     * rebuild takes part in equals and hashCode. Setting a new value makes the model differ, so
     * Epoxy rebinds it even when nothing else changed.
     */
    @Override
    public MainHomeModel setRebuild(int rebuild) {
        onMutation();
        super.updateRebuild(rebuild);
        return this;
    }

    @Override
    public MainHomeModel setSeeAll(BPSeeAll seeAll) {
        onMutation();
        super.updateSeeAll(seeAll);
        return this;
    }

    /**
     * The holder must be the ActivityGroupModel2.Holder from createNewHolder, or the cast fails.
     */
    @Override
    public void unbind(Object holder) {
        unbindHolder((ActivityGroupModel2.Holder) holder);
    }

    /**
     * Stored as shouldShowTHVideoStrip, which equals and hashCode both read.
     */
    @Override
    public MainHomeModel setShowVideoStrip(boolean showVideoStrip) {
        onMutation();
        shouldShowTHVideoStrip = showVideoStrip;
        return this;
    }

    @Override
    public MainHomeModel setVideoPlayerManager(PlayerManager videoPlayerManager) {
        onMutation();
        super.updateVideoPlayerManager(videoPlayerManager);
        return this;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        checkPreBind(viewHolder, (ActivityGroupModel2.Holder) holder, position);
    }

    /**
     * Unlike the cover models, the listener and the video player manager are compared with equals.
     * A new instance of either makes the model unequal and triggers a rebind. activities is
     * compared element by element through List.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MainHomeModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ActivityGroupModel2 that = (MainHomeModel) o;
        if (getActivities() != null ? !getActivities().equals(that.getActivities()) : that.getActivities() != null) {
            return false;
        }
        if (getListName() != null ? !getListName().equals(that.getListName()) : that.getListName() != null) {
            return false;
        }
        if (getListKey() != null ? !getListKey().equals(that.getListKey()) : that.getListKey() != null) {
            return false;
        }
        if (getListType() != null ? !getListType().equals(that.getListType()) : that.getListType() != null) {
            return false;
        }
        if (isLastItem != that.isLastItem) {
            return false;
        }
        if (getSeeAll() != null ? !getSeeAll().equals(that.getSeeAll()) : that.getSeeAll() != null) {
            return false;
        }
        if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
            return false;
        }
        if (isSkeletonMode != that.isSkeletonMode) {
            return false;
        }
        if (getRebuild() != that.getRebuild()) {
            return false;
        }
        if (getVideoPlayerManager() != null ? !getVideoPlayerManager().equals(that.getVideoPlayerManager()) : that.getVideoPlayerManager() != null) {
            return false;
        }
        if (getCursor() != null ? !getCursor().equals(that.getCursor()) : that.getCursor() != null) {
            return false;
        }
        return shouldShowTHVideoStrip == that.shouldShowTHVideoStrip;
    }

    /**
     * Covers the same twelve fields as equals, in the same order. The bind checks compare this
     * hash with the one recorded on add, so a field left out here escapes them.
     */
    @Override
    public int hashCode() {
        return (((((((((((super.hashCode() * 28629151 + (getActivities() != null ? getActivities().hashCode() : 0)) * 31
                + (getListName() != null ? getListName().hashCode() : 0)) * 31 + (getListKey() != null ? getListKey().hashCode() : 0)) * 31
                + (getListType() != null ? getListType().hashCode() : 0)) * 31 + (isLastItem ? 1 : 0)) * 31
                + (getSeeAll() != null ? getSeeAll().hashCode() : 0)) * 31 + (getListener() != null ? getListener().hashCode() : 0)) * 31
                + (isSkeletonMode ? 1 : 0)) * 31 + getRebuild()) * 31
                + (getVideoPlayerManager() != null ? getVideoPlayerManager().hashCode() : 0)) * 31
                + (getCursor() != null ? getCursor().hashCode() : 0)) * 31 + (shouldShowTHVideoStrip ? 1 : 0);
    }

    /**
     * Adds the model, then records the state that the pre- and post-bind checks compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return 2131558732;
    }

    @Override
    public String toString() {
        return "MainHomeModel_{activities=" + getActivities() + ", listName=" + getListName() + ", listKey=" + getListKey()
                + ", listType=" + getListType() + ", isLastItem=" + isLastItem + ", seeAll=" + getSeeAll()
                + ", listener=" + getListener() + ", isSkeletonMode=" + isSkeletonMode + ", rebuild=" + getRebuild()
                + ", videoPlayerManager=" + getVideoPlayerManager() + ", cursor=" + getCursor()
                + ", shouldShowTHVideoStrip=" + shouldShowTHVideoStrip + "}" + super.toString();
    }

    @Override
    public void unbindHolder(ActivityGroupModel2.Holder holder) {
        super.unbindHolder(holder);
    }

    @Override
    public MainHomeModel setActivities(List activities) {
        onMutation();
        super.updateActivities(activities);
        return this;
    }

    @Override
    protected ActivityGroupModel2.Holder createNewHolder(ViewParent parent) {
        return new ActivityGroupModel2.Holder();
    }

    @Override
    public MainHomeModel setCursor(String cursor) {
        onMutation();
        super.updateCursor(cursor);
        return this;
    }

    /**
     * Fails if the model's hash changed during bind.
     */
    public void checkPostBind(ActivityGroupModel2.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        checkPostBind((ActivityGroupModel2.Holder) holder, position);
    }

    /**
     * Fails if the model's hash changed between add and bind.
     */
    public void checkPreBind(EpoxyViewHolder viewHolder, ActivityGroupModel2.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
}
