/*
 * Chained setters for MainHomeModel: ids, row flags, list key, name and type, see-all data and
 * listener, a rebuild number, player manager, cursor, video-strip flag and the activity list.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.ui.main.MainTabs;

import player.video.PlayerManager;

import com.lanvevio.blazepodnetwork.model.BPSeeAll;

import java.util.List;

public interface MainHomeModelBuilder {
    MainHomeModelBuilder setNumberId(Number... ids);

    MainHomeModelBuilder setTextId(CharSequence key);

    MainHomeModelBuilder setLastItem(boolean lastItem);

    MainHomeModelBuilder setSkeletonMode(boolean skeletonMode);

    MainHomeModelBuilder setListKey(String listKey);

    MainHomeModelBuilder setListName(String listName);

    MainHomeModelBuilder setListType(MainTabs.ContentListType listType);

    MainHomeModelBuilder setListener(SeeAllListener listener);

    /**
     * Changing this value is enough to make the built model compare unequal to the previous one.
     */
    MainHomeModelBuilder setRebuild(int rebuild);

    MainHomeModelBuilder setSeeAll(BPSeeAll seeAll);

    MainHomeModelBuilder setVideoPlayerManager(PlayerManager videoPlayerManager);

    MainHomeModelBuilder setCursor(String cursor);

    MainHomeModelBuilder setShowVideoStrip(boolean showVideoStrip);

    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    MainHomeModelBuilder setActivities(List activities);
}
