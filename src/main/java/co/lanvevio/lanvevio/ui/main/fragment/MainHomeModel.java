/*
 * Builds one list row for Epoxy from a list of activities, a title, a list key and type, see-all
 * data and its listener, a cursor, a player manager and several flags, bound through
 * ActivityGroupModel2.ActivityGroupHolder on R.layout.item_main_home. Setters write the inherited
 * fields, some directly and some through setContentItems, setTitle and setSeeAllListener. addTo
 * adds the model and records it for debug validation, and the pre-bind and post-bind hooks compare
 * against that record. equals and hashCode compare the see-all listener itself, not just whether
 * one is present.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import co.lanvevio.lanvevio.ui.main.MainTabs;

import player.video.PlayerManager;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPSeeAll;

import java.util.List;

/**
 * Epoxy model holding activities, list key, name, type, see-all data, cursor, listener, player
 * manager and flags, bound through ActivityGroupModel2.ActivityGroupHolder. Setters other than the id setters
 * call onMutation first, so Epoxy can reject a change made after the model was added.
 */
public class MainHomeModel extends ActivityGroupModel2 implements GeneratedModel, MainHomeModelBuilder
{
    /**
     * The three id overloads delegate to EpoxyModel.id with no onMutation call and return
     * MainHomeModel, so chaining keeps this type.
     */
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
        // The lastItem value is stored as withTopPadding, which equals and hashCode compare.
        withTopPadding = lastItem;
        return this;
    }

    @Override
    public MainHomeModel setSkeletonMode(boolean skeletonMode) {
        onMutation();
        // The skeleton value is stored as showSkeleton, which equals, hashCode and toString read.
        showSkeleton = skeletonMode;
        return this;
    }

    @Override
    public MainHomeModel setListKey(String listKey) {
        onMutation();
        this.listKey = listKey;
        return this;
    }

    /**
     * Accessor for the key set by setListKey; it does not call onMutation.
     */
    public String listKey() {
        return this.listKey;
    }

    @Override
    public MainHomeModel setListName(String listName) {
        onMutation();
        // The list name is kept as the superclass title, so getTitle is what equals, hashCode and
        // toString read.
        setTitle(listName);
        return this;
    }

    @Override
    public MainHomeModel setListType(MainTabs.ContentListType listType) {
        onMutation();
        this.listType = listType;
        return this;
    }

    @Override
    public MainHomeModel setListener(SeeAllListener listener) {
        onMutation();
        // Stored through setSeeAllListener and compared with equals, so passing a listener that is
        // not equal to the previous one makes the rebuilt model differ.
        setSeeAllListener(listener);
        return this;
    }

    @Override
    public MainHomeModel setRebuild(int rebuild) {
        onMutation();
        // rebuild is folded into hashCode as a raw int, so changing only this value, for example
        // from 0 to 1, changes both equals and hashCode.
        this.rebuild = rebuild;
        return this;
    }

    @Override
    public MainHomeModel setSeeAll(BPSeeAll seeAll) {
        onMutation();
        this.seeAll = seeAll;
        return this;
    }

    /**
     * The holder must be the ActivityGroupModel2.ActivityGroupHolder from createNewHolder, or the cast fails.
     */
    @Override
    public void unbind(ActivityGroupModel2.ActivityGroupHolder holder) {
        unbindHolder((ActivityGroupModel2.ActivityGroupHolder) holder);
    }

    /**
     * Stored as showTHVideoStrip, which equals and hashCode both read.
     */
    @Override
    public MainHomeModel setShowVideoStrip(boolean showVideoStrip) {
        onMutation();
        showTHVideoStrip = showVideoStrip;
        return this;
    }

    @Override
    public MainHomeModel setVideoPlayerManager(PlayerManager videoPlayerManager) {
        onMutation();
        // The player manager takes part in equals and hashCode through its own equals and
        // hashCode.
        this.videoPlayerManager = videoPlayerManager;
        return this;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Object holder, int position) {
        checkPreBind(viewHolder, (ActivityGroupModel2.ActivityGroupHolder) holder, position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MainHomeModel)) {
            return false;
        }
        // The superclass comparison runs first; if it fails, none of the fields below are read.
        if (!super.equals(o)) {
            return false;
        }
        ActivityGroupModel2 that = (MainHomeModel) o;
        // Each reference field is compared null-safely: two nulls match, a single null does not,
        // and otherwise equals decides.
        if (getContentItems() != null ? !getContentItems().equals(that.getContentItems()) : that.getContentItems() != null) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (listKey != null ? !listKey.equals(that.listKey) : that.listKey != null) {
            return false;
        }
        if (listType != null ? !listType.equals(that.listType) : that.listType != null) {
            return false;
        }
        if (withTopPadding != that.withTopPadding) {
            return false;
        }
        if (seeAll != null ? !seeAll.equals(that.seeAll) : that.seeAll != null) {
            return false;
        }
        if (getSeeAllListener() != null ? !getSeeAllListener().equals(that.getSeeAllListener()) : that.getSeeAllListener() != null) {
            return false;
        }
        if (showSkeleton != that.showSkeleton) {
            return false;
        }
        if (rebuild != that.rebuild) {
            return false;
        }
        if (videoPlayerManager != null ? !videoPlayerManager.equals(that.videoPlayerManager) : that.videoPlayerManager != null) {
            return false;
        }
        if (cursor != null ? !cursor.equals(that.cursor) : that.cursor != null) {
            return false;
        }
        return showTHVideoStrip == that.showTHVideoStrip;
    }

    @Override
    public int hashCode() {
        // Multiplies super.hashCode() by 28629151, then folds in the twelve fields with the
        // multiply-by-31 step in the same order as equals; booleans add 0 or 1, and rebuild adds
        // its own value. Example: with a super hash of 0, every reference null, every flag false
        // and rebuild 2, the three later steps give 2 * 31 * 31 * 31 = 59582.
        return (((((((((((super.hashCode() * 28629151 + (getContentItems() != null ? getContentItems().hashCode() : 0)) * 31
                + (getTitle() != null ? getTitle().hashCode() : 0)) * 31 + (listKey != null ? listKey.hashCode() : 0)) * 31
                + (listType != null ? listType.hashCode() : 0)) * 31 + (withTopPadding ? 1 : 0)) * 31
                + (seeAll != null ? seeAll.hashCode() : 0)) * 31 + (getSeeAllListener() != null ? getSeeAllListener().hashCode() : 0)) * 31
                + (showSkeleton ? 1 : 0)) * 31 + rebuild) * 31
                + (videoPlayerManager != null ? videoPlayerManager.hashCode() : 0)) * 31
                + (cursor != null ? cursor.hashCode() : 0)) * 31 + (showTHVideoStrip ? 1 : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Recording for debug validation happens after the model is added, so a setter called
        // afterwards is caught at bind time.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_main_home;
    }

    @Override
    public String toString() {
        return "MainHomeModel_{activities=" + getContentItems() + ", listName=" + getTitle() + ", listKey=" + listKey
                + ", listType=" + listType + ", withTopPadding=" + withTopPadding + ", seeAll=" + seeAll
                + ", listener=" + getSeeAllListener() + ", showSkeleton=" + showSkeleton + ", rebuild=" + rebuild
                + ", videoPlayerManager=" + videoPlayerManager + ", cursor=" + cursor
                + ", showTHVideoStrip=" + showTHVideoStrip + "}" + super.toString();
    }

    /**
     * Calls the ActivityGroupModel2 unbind directly; the unbind override above routes here.
     */
    public void unbindHolder(ActivityGroupModel2.ActivityGroupHolder holder) {
        super.unbind(holder);
    }

    @Override
    public MainHomeModel setActivities(List activities) {
        onMutation();
        // The raw List goes to setContentItems, and equals later compares whatever getContentItems
        // returns by its own equals.
        setContentItems(activities);
        return this;
    }

    @Override
    protected ActivityGroupModel2.ActivityGroupHolder createNewHolder(ViewParent parent) {
        // ActivityGroupHolder is an inner class, so it is created with this model as its outer
        // instance.
        return this.new ActivityGroupHolder();
    }

    @Override
    public MainHomeModel setCursor(String cursor) {
        onMutation();
        // The cursor string takes part in equals and hashCode, so a new cursor makes the model
        // differ.
        this.cursor = cursor;
        return this;
    }

    public void checkPostBind(ActivityGroupModel2.ActivityGroupHolder holder, int position) {
        // Reached through handlePostBind; it detects a change made while bind was running.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        checkPostBind((ActivityGroupModel2.ActivityGroupHolder) holder, position);
    }

    public void checkPreBind(EpoxyViewHolder viewHolder, ActivityGroupModel2.ActivityGroupHolder holder, int position) {
        // Reached through handlePreBind; it detects a setter call made after addTo but before
        // binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
}
