/*
 * Callbacks for navigation and refresh actions: opening a category, an activity, a collection, a
 * see-all list or an external link; retrying or refreshing content; and starting activity creation
 * or import. Only the name and source arguments, and the category name, are marked non-null, and
 * openActivity also receives a View.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvevio.blazepodnetwork.model.BPActivity;
import com.lanvevio.blazepodnetwork.model.BPCollection;
import com.lanvevio.blazepodnetwork.model.BPSeeAll;

public interface SeeAllListener {
  void openCategory(@NonNull String name);
  void openActivity(BPActivity bpActivity, @NonNull String name, View sharedView);
  void refreshContent();
  void openCollection(BPCollection bpCollection, @NonNull String source);
  void openSeeAll(BPSeeAll bpSeeAll, @NonNull String source, String collection, int total_items);
  void onRetryClicked();
  void openExternalLink(String link, @NonNull String source, @Nullable String params);
  void onCreateActivityClick();
  void onImportActivityClick();
}
